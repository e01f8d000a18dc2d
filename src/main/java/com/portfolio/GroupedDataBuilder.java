/*
 * Builds intraday data sets keyed by minute and records the list position where each new day
 * begins, so the result can be split into per-day segments.
 */
package com.portfolio;

import org.jfree.data.time.Minute;
import org.jfree.data.time.Day;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GroupedDataBuilder extends DataSeriesBuilder {

    private List segmentStarts = new ArrayList();
    
    private TimePeriod period;
    private long barWidth;
    private Day currentSegment;
    
    public GroupedDataBuilder(int warmupCount, TimePeriod period) {
        super(warmupCount);
        this.period = period;
    }

    public final void setQuoteCount(int i) {
        barWidth = i;
    }

    public final void addPointBySegment(HistoricalQuote quote) {
        // Requires a ZonedQuote because the minute key is built in the quote's own time zone. A
        // change of day in that zone records the current pointCount as a segment start, and the
        // first quote always starts one.
        Minute segment = new Minute(quote.getDate(), ((ZonedQuote)quote).getTimeZone(), Locale.getDefault());
        if (currentSegment == null || !currentSegment.equals(segment.getDay())) {
            segmentStarts.add(pointCount);
            currentSegment = segment.getDay();
        }
        this.addPoint(segment, quote);
    }
    
    @Override
    public final ChartDataSet build(Date nominalStartDate) {
        // Needs at least one point. Using the first point's date as the initial date makes
        // ChartDataSet pick index 0, so every point is visible and nominalStartDate is not used.
        Date firstPointDate = ((HistoricalQuote)points.get(0)).getDate();
        IntradayBarSeries dataSet = new IntradayBarSeries(points, pointsByDate, indexByDate, firstPointDate,
                new TimeFrame(minValue, maxValue), new TimeFrame(minAdjValue, maxAdjValue), new TimeFrame(minVolume, maxVolume));
        // A single day needs no segment split.
        if (segmentStarts.size() > 1) {
            dataSet.setSegmentStarts(segmentStarts);
        }
        return dataSet;
    }

}

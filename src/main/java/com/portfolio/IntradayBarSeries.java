/*
 * Minute-bar data set for intraday charts that works in one of two display modes. Without segment
 * start indices it uses a plain timeline, time-of-day axis labels and default ticks. With them
 * set, it switches to a trading-day timeline, date labels, one-day ticks and per-segment label and
 * percent series. The time zone of the first quote drives the minute keys and both formats.
 * setSegmentStarts must be called before the timeline, format, tick or series getters for the
 * segmented mode to take effect.
 */
package com.portfolio;

import org.jfree.chart.axis.DateTickUnit;
import org.jfree.chart.axis.DateTickUnitType;
import org.jfree.data.time.Minute;
import org.jfree.data.time.RegularTimePeriod;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Bar series for intraday charts.
 */
public final class IntradayBarSeries extends ChartDataSet {
    /**
     * Start indices into points, one per segment, which IntradaySeriesBase reads as Long values;
     * null selects the unsegmented branch in every getter below.
     */
    private List segmentStarts;
    private DateFormat timeFormat;

    private TimeZone timeZone;

    private DateFormat dateFormat;

    public IntradayBarSeries(List points, Map pointsByKey, Map indexByKey, Date initialDate, TimeFrame adjustedPriceRange, TimeFrame priceRange, TimeFrame volumeRange) {
        super(points, pointsByKey, indexByKey, initialDate, adjustedPriceRange, priceRange, volumeRange);
        // Needs a non-empty point list whose first element is a ZonedQuote; an empty list throws
        // here.
        timeZone = ((ZonedQuote)this.points.get(0)).getTimeZone();
        timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
        dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
        // Both formats render times in the quotes' own zone rather than the JVM default, so axis
        // and tooltip texts agree with the minute keys.
        timeFormat.setTimeZone(timeZone);
        dateFormat.setTimeZone(timeZone);
    }

    public final void setSegmentStarts(List segmentStarts) {
        this.segmentStarts = segmentStarts;
    }

    @Override
    public final TimeFrame computeTimeRange() {
        final Date startDate;
        startDate = ((HistoricalQuote)points.get(0)).getDate();
        Calendar endDate;
        // The end is computed in the zone of the last quote. Example: a last bar at 10:37 moves to
        // 16:00, one at exactly 16:00 stays, and one at 17:20 becomes 17:00 and then 18:00.
        // Fifteen minutes are added to each result.
        endDate = Calendar.getInstance(((ZonedQuote)points.get(points.size() - 1)).getTimeZone());
        endDate.setTime(((ZonedQuote)points.get(points.size() - 1)).getDate());
        endDate.set(Calendar.MILLISECOND, 0);
        endDate.set(Calendar.SECOND, 0);
        if(endDate.get(Calendar.HOUR_OF_DAY) < 16) {
            // early day
            endDate.set(Calendar.MINUTE, 0);
            endDate.set(Calendar.HOUR_OF_DAY, 16);
        } else if(endDate.get(Calendar.HOUR_OF_DAY) == 16 && endDate.get(Calendar.MINUTE) == 0) {
            // already at 16:00, nothing to adjust
        } else {
            // after hours
            endDate.set(Calendar.MINUTE, 0);
            endDate.add(Calendar.HOUR_OF_DAY, 1);
        }
        return new TimeFrame(startDate.getTime(), endDate.getTime().getTime() + 15 * 60 * 1000);
    }

    @Override
    public final RegularTimePeriod normalizeKey(RegularTimePeriod key) {
        /*
         * try the key and its neighbours up to two steps away
         */
        if(findPoint(key) != null) return key;
        // Each neighbour is probed only after the closer ones fail, so the nearest existing minute
        // wins and the earlier minute wins a tie; null means no bar lies within two minutes.
        RegularTimePeriod previous = key.previous();
        if(findPoint(previous) != null) return previous;
        RegularTimePeriod next = key.next();
        if(findPoint(next) != null) return next;
        RegularTimePeriod previous2 = previous.previous();
        if(findPoint(previous2) != null) return previous2;
        RegularTimePeriod next2 = next.next();
        if(findPoint(next2) != null) return next2;
        return null;
    }

    @Override
    public final RegularTimePeriod keyFor(Date d) {
        // Keys are whole minutes in the quote zone, matching the one-minute span returned below.
        return new Minute(d, timeZone, Locale.getDefault());
    }

    @Override
    public final long getStartMillis() {
        // Starts at the initial point rather than at the first element of the list.
        return ((HistoricalQuote)points.get(initialIndex)).getDate().getTime();
    }

    @Override
    public final long getEndMillis() {
        // extend by one interval to include the last bar
        return ((HistoricalQuote)points.get(points.size() - 1)).getDate().getTime() + 60 * 1000;
    }

    @Override
    public final long getSpanMillis() {
        return 60 * 1000;
    }

    @Override
    public final TimeZone getTimeZone() {
        return timeZone;
    }

    @Override
    public final Timeline getTimeline() {
        if(this.segmentStarts == null) {
            // The mapper is chosen from segmentStarts at call time, so a later setSegmentStarts
            // call only affects timelines requested afterwards.
            return new TimelineMapper(this);
        } else {
            return new TradingDayTimelineMapper(this);
        }
    }

    @Override
    public final DateFormat getAxisFormat() {
        if(this.segmentStarts == null) {
            return timeFormat;
        } else {
            return dateFormat;
        }
    }

    @Override
    public final DateFormat getTooltipFormat() {
        return timeFormat;
    }

    @Override
    public final void configure(PriceRange x) {
        if(this.segmentStarts == null) {
            // fall back to default configuration
            x.useDefaultTickUnits();
        } else {
            // One tick per day, matching the date format that getAxisFormat returns in segmented
            // mode.
            DateTickUnit dr = new DateTickUnit(DateTickUnitType.DAY, 1);
            x.setTickUnit(dr);
        }
    }

    @Override
    public final IndicatorOutput getLabelSeries() {
        if(this.segmentStarts == null) {
            return super.getLabelSeries();
        } else {
            // The one-minute span passed here matches the span that IntradaySeriesBase hands to
            // its own superclass.
            return new IntradaySeriesBase(points, initialIndex, 60 * 1000, adjustedPriceRange, timeRange, segmentStarts);
        }
    }

    @Override
    public final IndicatorOutput getAdjustedSeries() {
        if(this.segmentStarts == null) {
            return super.getAdjustedSeries();
        } else {
            // Percent values are measured against initialPoint's close as returned by getClose,
            // passed in as the float base price.
            return new PercentIntradaySeries(points, initialIndex, adjustedPriceRange, timeRange, segmentStarts, initialPoint.getClose());
        }
    }
}

/*
 * Specializes ChartDataSet for one point per calendar day: keys are Days, the span is one day, and
 * the time zone is the JVM default. A TimelineMapper places the visible points on a gap-free axis.
 * The time range and the start and end instants are derived from the first visible point and the
 * last point of the list.
 */
package com.portfolio;

import org.jfree.data.time.Day;
import org.jfree.data.time.RegularTimePeriod;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public final class DailyChartDataSet extends ChartDataSet {

    public DailyChartDataSet(List quotes, Map pointsByDate, Map indexByDate, 
            Date initialDefaultDate, TimeFrame priceRange, 
            TimeFrame adjustedPriceRange, TimeFrame volumeRange) {

        super(quotes, pointsByDate, indexByDate, initialDefaultDate, priceRange, 
                adjustedPriceRange, volumeRange);
    }

   @Override
   public final TimeFrame computeTimeRange() {
       // For an empty set both ends use the placeholder's date; otherwise the end date is taken
       // from position pointsByKey.size() - 1.
       Date lastDate = this.initialIndex >= this.points.size() ? 
               this.initialPoint.getDate() : 
                   ((HistoricalQuote)this.points.get(
                           this.pointsByKey.size() - 1)).getDate();
       // Pads half a day, 43,200,000 ms, on each side; with one visible point the range is exactly
       // one day wide.
       return new TimeFrame(initialPoint.getDate().getTime() - 43200000L,
               lastDate.getTime() + 43200000L);
   }

    @Override
    public final RegularTimePeriod keyFor(Date date) {
        return new Day(date);
    }
    
    @Override
    public final RegularTimePeriod normalizeKey(RegularTimePeriod key) {
        return key;
    }

    // Get start/end time to be precisely midnight
    @Override
    public final long getStartMillis() {
        return DateProvider.startOfDay(((HistoricalQuote)this.points.get(initialIndex)).getDate()).getTime();
    }

    @Override
    public final long getEndMillis() {
        // One span is added, so the end is the midnight after the last point's day. Example:
        // points on three consecutive days give an end three days after the start.
        return DateProvider.startOfDay(((HistoricalQuote)this.points.get(this.points.size()-1)).getDate()).getTime()
                + (long)(this.getSpanMillis());
    }

    /** Number of period ticks in millis */
    @Override
    public final long getSpanMillis() {
        return 86400000L;
    }
    
    @Override
    public final TimeZone getTimeZone() {
        return TimeZone.getDefault();
    }

    @Override
    public final Timeline getTimeline() {
        // A new mapper is created on each call.
        return new TimelineMapper(this);
    }

    @Override
    public final DateFormat getAxisFormat() {
        return null;
    }
    
    @Override
    public final DateFormat getTooltipFormat() {
        return null;
    }

    @Override
    public final void configure(PriceRange renderer) {
        renderer.configureForDays();
    }

}

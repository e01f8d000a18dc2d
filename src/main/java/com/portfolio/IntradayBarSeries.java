package com.portfolio;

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
public final class IntradayBarSeries extends BarSeries {
    private List segmentStarts;
    private DateFormat timeFormat;

    private TimeZone timeZone;

    private DateFormat dateFormat;

    public IntradayBarSeries(List points, Map pointsByKey, Map indexByKey, Date initialDate, TimeFrame adjustedPriceRange, TimeFrame priceRange, TimeFrame volumeRange) {
        super(points, pointsByKey, indexByKey, initialDate, adjustedPriceRange, priceRange, volumeRange);
        // The time zone is read from the first point, so the series needs at least one point and
        // that point must be a ZonedQuote. Both formats use this zone, so axis and tooltip times
        // show in the market's local time.
        timeZone = ((ZonedQuote)this.points.get(0)).getTimeZone();
        timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
        dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
        timeFormat.setTimeZone(timeZone);
        dateFormat.setTimeZone(timeZone);
    }

    public final void setSegmentStarts(List segmentStarts) {
        this.segmentStarts = segmentStarts;
    }

    @Override
    public final TimeFrame computeTimeRange() {
        final Date startDate;
        startDate = ((Bar)points.get(0)).getDate();
        Calendar endDate;
        // The end is worked out on the last point's own wall clock, so the 16:00 checks below use
        // that zone.
        endDate = Calendar.getInstance(((ZonedQuote)points.get(points.size() - 1)).getTimeZone());
        endDate.setTime(((ZonedQuote)points.get(points.size() - 1)).getDate());
        endDate.set(Calendar.MILLISECOND, 0);
        endDate.set(Calendar.SECOND, 0);
        // Before 16:00 the end moves to 16:00, exactly 16:00 stays, and later times round up to
        // the next full hour. For example, 16:05 becomes 17:00 and 17:20 becomes 18:00.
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
        // Fifteen minutes (900,000 ms) of margin are added after the end, so a 16:00 end gives a
        // range up to 16:15.
        return new TimeFrame(startDate.getTime(), endDate.getTime().getTime() + 15 * 60 * 1000);
    }

    /**
     * Neighbours are tried in a fixed order: the key, one back, one forward, two back, then two
     * forward. The earlier match wins, and null means none of the five has a point.
     */
    @Override
    public final TimeKey normalizeKey(TimeKey key) {
        /*
         * try the key and its neighbours up to two steps away
         */
        if(findPoint(key) != null) return key;
        TimeKey previous = key.previous();
        if(findPoint(previous) != null) return previous;
        TimeKey next = key.next();
        if(findPoint(next) != null) return next;
        TimeKey previous2 = previous.previous();
        if(findPoint(previous2) != null) return previous2;
        TimeKey next2 = next.next();
        if(findPoint(next2) != null) return next2;
        return null;
    }

    @Override
    public final TimeKey keyFor(Date d) {
        return new MinuteKey(d, timeZone, Locale.getDefault());
    }

    @Override
    public final long getStartMillis() {
        return ((Bar)points.get(initialIndex)).getDate().getTime();
    }

    @Override
    public final long getEndMillis() {
        // extend by one interval to include the last bar
        return ((Bar)points.get(points.size() - 1)).getDate().getTime() + 60 * 1000;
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
        // Without segment starts, the plain mapper, time-of-day labels and default ticks are used.
        // With them, the series uses the trading-day mapper, date labels and day ticks.
        if(this.segmentStarts == null) {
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
    public final void configure(TimeAxis x) {
        if(this.segmentStarts == null) {
            // fall back to default configuration
            x.useDefaultTickUnits();
        } else {
            TickUnit dr = new TickUnit(TickUnitType.DAY);
            x.setTickUnit(dr);
        }
    }

    @Override
    public final SeriesDataset getLabelSeries() {
        if(this.segmentStarts == null) {
            return super.getLabelSeries();
        } else {
            // Per-segment datasets are built only when segment starts were set.
            return new IntradaySeriesBase(points, initialIndex, 60 * 1000, adjustedPriceRange, timeRange, segmentStarts);
        }
    }

    @Override
    public final SeriesDataset getAdjustedSeries() {
        if(this.segmentStarts == null) {
            return super.getAdjustedSeries();
        } else {
            // Percent values are relative to the initial point's close.
            return new PercentIntradaySeries(points, initialIndex, adjustedPriceRange, timeRange, segmentStarts, initialPoint.getClose());
        }
    }
}

package com.portfolio;

import java.util.Date;

/**
 * Small helpers of the chart datasets: price adjustment for splits and dividends, and the start and
 * end of the period a bar covers.
 */
public final class MathUtil {

    private MathUtil() {
    }

    /**
     * Factor that turns a bar's raw prices into adjusted prices: adjusted close over close, or 1
     * when the bar has no close.
     */
    public static float adjustmentFactor(HistoricalQuote bar) {
        if (bar.getClose() == 0) {
            return 1f;
        }
        return bar.getAdjustedClose() / bar.getClose();
    }

    /** The split factor of a bar (see adjustmentFactor). */
    public static float splitFactor(HistoricalQuote bar) {
        return adjustmentFactor(bar);
    }

    /** The factor applied to the prices shown under the cursor (see adjustmentFactor). */
    public static float scaleFactor(HistoricalQuote bar) {
        return adjustmentFactor(bar);
    }

    /** Start of the period of the given length that is centred on the date, in milliseconds. */
    public static Number periodStart(Date date, long spanMillis) {
        return date.getTime() - spanMillis / 2;
    }

    /** End of the period of the given length that is centred on the date, in milliseconds. */
    public static Number periodEnd(Date date, long spanMillis) {
        return date.getTime() + spanMillis / 2;
    }

    /** Same as periodStart. */
    public static Number startValue(Date date, long spanMillis) {
        return periodStart(date, spanMillis);
    }

    /** Same as periodEnd. */
    public static Number endValue(Date date, long spanMillis) {
        return periodEnd(date, spanMillis);
    }

    /** Same as periodStart: the x where a bar starts. */
    public static Number dayLabel(Date date, long spanMillis) {
        return periodStart(date, spanMillis);
    }

    /** Same as periodEnd: the x where a bar ends. */
    public static Number displayDate(Date date, long spanMillis) {
        return periodEnd(date, spanMillis);
    }
}

package com.portfolio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Calendar;
import java.util.Date;

import org.jfree.data.time.Day;
import org.junit.jupiter.api.Test;

/**
 * Daily chart data built from made-up quotes: warm-up bars, lookups by day, the gap-free timeline
 * and the adjusted price series.
 */
class ChartDataSetTest {

    /** Monday 2024-01-08 plus the given number of weekdays. */
    static Date weekday(int n) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(2024, Calendar.JANUARY, 8);
        for (int i = 0; i < n; i++) {
            cal.add(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY ? 3 : 1);
        }
        return cal.getTime();
    }

    /**
     * Daily bars of the closes on consecutive weekdays (open = close - 1, high = close + 2,
     * low = close - 2, volume = 100 * day number), the first warmup of them as warm-up bars.
     */
    static ChartDataSet series(int warmup, double... closes) {
        PerPointDataBuilder builder = new PerPointDataBuilder(warmup);
        for (int i = 0; i < closes.length; i++) {
            float c = (float) closes[i];
            builder.addDailyPoint(new HistoricalQuoteImpl("ACME", weekday(i), c - 1, c + 2, c - 2, c, c, 100L * (i + 1)));
        }
        return builder.build(weekday(warmup));
    }

    @Test
    void warmUpBarsComeBeforeTheVisibleRange() {
        ChartDataSet data = series(3, 10, 11, 12, 13, 14, 15);
        assertEquals(3, data.getInitialIndex());
        assertEquals(3, data.getVisibleCount());
        assertEquals(13f, data.getInitialPoint().getClose());
        // The price range covers the visible bars only: lows 11..13, highs 15..17.
        assertEquals(11.0, data.getPriceSeries().getSecondaryRange().start, 1e-6);
        assertEquals(new TimeFrame(11, 17).toString(), data.getPriceSeries().getSecondaryRange().toString());
        // A warm-up day maps to the first visible bar; a day without a bar to nothing.
        assertSame(data.pointAt(0), data.getPointAtKey(new Day(weekday(1))));
        assertEquals(Long.valueOf(4), data.getIndexAt(weekday(4)));
        assertNull(data.getPointAt(weekday(40)));
    }

    @Test
    void timelineLeavesOutTheWeekend() {
        ChartDataSet data = series(0, 1, 2, 3, 4, 5, 6, 7, 8);
        TimelineMapper timeline = new TimelineMapper(data);
        long friday = weekday(4).getTime();
        long monday = weekday(5).getTime();
        // Friday and the next Monday are one bar apart on the axis.
        assertEquals(timeline.toTimelineTime(monday) - timeline.toTimelineTime(friday),
                timeline.toTimelineTime(friday) - timeline.toTimelineTime(weekday(3).getTime()));
        assertEquals(monday, timeline.toDisplayTime(timeline.toTimelineTime(monday)));
    }

    @Test
    void comparedPricesArePercentChangesFromTheFirstVisibleClose() {
        ChartDataSet data = series(1, 40, 50, 55, 45);
        IndicatorOutput percent = data.getAdjustedSeries();
        assertEquals(0.0, percent.getYValue(0, 0).doubleValue(), 1e-6);
        assertEquals(10.0, percent.getYValue(0, 1).doubleValue(), 1e-6);
        assertEquals(-10.0, percent.getYValue(0, 2).doubleValue(), 1e-6);
    }

    /** Five-minute bars from 10:00 New York time on the given number of weekdays, three a day. */
    static ChartDataSet intraday(int days) {
        PeriodDataBuilder builder = new PeriodDataBuilder(0, TimePeriod.DAY_5);
        java.util.TimeZone ny = java.util.TimeZone.getTimeZone("America/New_York");
        for (int day = 0; day < days; day++) {
            for (int bar = 0; bar < 3; bar++) {
                Date time = new Date(weekday(day).getTime() + (15 * 60 + 5 * bar) * 60000L);
                builder.addQuote("ACME", time, 10, 11, 9, 10 + bar, 100, 10 + bar, ny);
            }
        }
        return builder.build(weekday(0));
    }

    @Test
    void intradayBarsOfSeveralDaysAreDrawnDayByDay() {
        ChartDataSet fiveDays = intraday(2);
        assertEquals(6, fiveDays.getVisibleCount());
        assertEquals(IntradaySeriesBase.class, fiveDays.getLabelSeries().getClass());
        assertEquals(CloseSeriesBase.class, intraday(1).getLabelSeries().getClass());
    }
}

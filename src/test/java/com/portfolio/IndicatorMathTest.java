/*
 * Checks the chart's SMA, EMA, RSI, Bollinger Bands, MACD and slow stochastic indicators against
 * values worked out by hand. Each test builds a ChartDataSet with ChartDataSetTest.series(first,
 * closes), where first is the close index of visible day 0, so earlier closes serve as warm-up.
 * y() reads one output series at one visible day. The tests share no state.
 */
package com.portfolio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/**
 * The technical indicators computed by the chart's indicator classes on made-up closes.
 */
class IndicatorMathTest {

    /** Closes 1, 2, ..., n. */
    static double[] rising(int n) {
        double[] closes = new double[n];
        for (int i = 0; i < n; i++) {
            // The closes rise by exactly one a day, so every change is a gain of 1.
            closes[i] = i + 1;
        }
        return closes;
    }

    static double y(IndicatorOutput output, int series, int index) {
        // The series index picks one output line, for example the upper (0) or lower (1) Bollinger
        // band.
        return output.getYValue(series, index).doubleValue();
    }

    @Test
    void smaAveragesTheLastClosesOfEachVisibleDay() {
        double[] closes = { 10, 12, 11, 13, 15, 14, 16, 18, 17, 19 };
        ChartDataSet data = ChartDataSetTest.series(4, closes);
        IndicatorOutput sma = new SmaIndicator(3).calculate(data);
        // Visible day 0 is close index 4: (11 + 13 + 15) / 3.
        assertEquals(13.0, y(sma, 0, 0), 1e-9);
        // Visible day 4 is close index 8, so it averages the closes at indexes 6 to 8: 16, 18 and
        // 17.
        assertEquals((16 + 18 + 17) / 3.0, y(sma, 0, 4), 1e-9);
        // Ten closes starting from index 4 give six visible days, indexes 4 to 9.
        assertEquals(6, sma.count(0));
    }

    @Test
    void emaWeightsTheNewestCloseBy2OverPeriodPlus1() {
        double[] closes = { 10, 12, 11, 13, 15, 14, 16 };
        ChartDataSet data = ChartDataSetTest.series(3, closes);
        IndicatorOutput ema = new EmaIndicator(3).calculate(data);
        // Metastock start: the first close, then ema += (close - ema) * 2 / (3 + 1).
        double expected = closes[0];
        // Visible day 2 is close index 3 + 2 = 5, so the update runs over closes 1 to 5 with
        // weight 2 / (3 + 1) = 0.5.
        for (int i = 1; i <= 5; i++) {
            expected += (closes[i] - expected) * 0.5;
        }
        assertEquals(expected, y(ema, 0, 2), 1e-9);
    }

    @Test
    void rsiIsHundredWhenClosesOnlyRiseAndFiftyWhenGainsEqualLosses() {
        IndicatorOutput up = new RsiIndicator(14).calculate(ChartDataSetTest.series(20, rising(30)));
        // With only gains the average loss is 0, and RSI reaches its ceiling of 100.
        assertEquals(100.0, y(up, 0, 0), 1e-9);
        double[] zigzag = new double[30];
        for (int i = 0; i < zigzag.length; i++) {
            zigzag[i] = i % 2 == 0 ? 10 : 11;
        }
        IndicatorOutput flat = new RsiIndicator(14).calculate(ChartDataSetTest.series(20, zigzag));
        // Alternating 10 and 11 gives equal gains and losses of 1, so RSI sits near 50; the check
        // accepts anything from 45 to 55.
        assertEquals(50.0, y(flat, 0, 9), 5.0);
    }

    @Test
    void bollingerBandsLieTwoDeviationsAroundTheAverage() {
        double[] closes = { 10, 12, 10, 12, 10, 12, 10, 12 };
        IndicatorOutput bands = new BollingerBandsIndicator(4, 2.0).calculate(ChartDataSetTest.series(4, closes));
        // Average 11, population deviation 1.
        assertEquals(13.0, y(bands, 0, 0), 1e-9);
        assertEquals(9.0, y(bands, 1, 0), 1e-9);
    }

    @Test
    void macdOfSteadyClosesIsZeroAndOfRisingClosesPositive() {
        double[] steady = new double[60];
        java.util.Arrays.fill(steady, 25);
        IndicatorOutput flat = new MacdIndicator(12, 26, 9).calculate(ChartDataSetTest.series(40, steady));
        // With constant closes every EMA equals 25, so both output lines are 0.
        assertEquals(0.0, y(flat, 0, 0), 1e-9);
        assertEquals(0.0, y(flat, 1, 0), 1e-9);
        IndicatorOutput up = new MacdIndicator(12, 26, 9).calculate(ChartDataSetTest.series(40, rising(60)));
        // An EMA of a steady ramp trails it by (period − 1) / 2, so the 12- and 26-period averages
        // differ by 12.5 − 5.5 = 7.
        assertEquals(7.0, y(up, 0, 19), 0.5);
    }

    @Test
    void stochasticOfCloseAtTheHighOfItsRangeIsNearHundred() {
        IndicatorOutput slow = new SlowStochasticIndicator(14, 3).calculate(ChartDataSetTest.series(20, rising(30)));
        // Close = high - 2 of a range rising by one a day: %K = (14 + 1) / (14 + 3) * 100.
        assertEquals(100.0 * 15 / 17, y(slow, 0, 5), 1e-6);
    }

    @Test
    void noDataGivesNoSeries() {
        // Null data gives a null output, not an empty series.
        assertNull(new SmaIndicator(10).calculate(null));
        assertNull(new RsiIndicator(14).calculate(null));
    }
}

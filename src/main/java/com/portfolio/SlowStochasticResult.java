/*
 * Holds one slow stochastic calculation for charting. kValues go to IndicatorResult as the main
 * values and dValues are kept here, so the chart sees two series. getYValue maps series 0 to %K
 * and 1 to %D, and returns null for any other series. Every label is the indicator's display name.
 */
package com.portfolio;

import java.util.List;

public final class SlowStochasticResult extends IndicatorResult {

    private SlowStochasticIndicator indicator;
    private double[] dValues;

    protected SlowStochasticResult(SlowStochasticIndicator indicator, List<? extends HistoricalQuote> points, int initialIndex, long spanMillis, TimeFrame range,             
            int lookback, double[] preloadedArray, double[] dValues) {
        super(points, initialIndex, spanMillis, range, lookback, preloadedArray);
        this.indicator = indicator;
        this.dValues = dValues;
    }
    
    @Override
    public final String labelAt(int shiftIndex) {
        return indicator.getDisplayName();
    }

    @Override
    public final int getSeriesCount() {
        return 2;
    }
    
    @Override
    public final Number getYValue(int series, int index) {
        switch(series) {
        case 0: return valueAt(index, values);
        case 1: return valueAt(index, dValues);
        }
        return null;
    }
    
}

/*
 * Packages one RSI calculation's bars, initial index, span, range, lookback and values for
 * IndicatorResult; labelAt ignores the shift and returns the indicator's display name, e.g.
 * RSI(14).
 */
package com.portfolio;

import java.util.List;

final class RsiResult extends IndicatorResult {

    private RsiIndicator indicator;

    RsiResult(RsiIndicator indicator, List<? extends HistoricalQuote> points, int initialIndex, long spanMillis, TimeFrame range,             
            int lookback, double[] values) {
        super(points, initialIndex, spanMillis, range, lookback, values);
        this.indicator = indicator;
    }
    
    @Override
    public final String labelAt(int shiftIndex) {
        return indicator.getDisplayName();
    }
 }

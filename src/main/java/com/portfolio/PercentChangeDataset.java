/*
 * Wraps an indicator output so that its Y values read as percentage change from a fixed base
 * value. Labels, X values, series count and the label and display coordinates pass straight
 * through from the wrapped output. Points, offset and range go to the superclass from the source,
 * with the caller choosing the span. DelegatingIndicator.calculate creates one using the first
 * point's adjusted close as the base.
 */
package com.portfolio;

public final class PercentChangeDataset extends IndicatorResult {
    private IndicatorOutput base;
    private float baseValue;

    public PercentChangeDataset(final IndicatorOutput src, final float baseValue, final long spanMillis) {
        super(src.getPoints(), src.getOffset(), spanMillis, src.range, 0, null);
        this.base = src;
        this.baseValue = baseValue;
    }

    @Override
    public final String labelAt(final int index) {
        return this.base.labelAt(index);
    }

    @Override
    public final int getSeriesCount() {
        return this.base.getSeriesCount();
    }

    @Override
    public final Number getXValue(final int series, final int item) {
        return this.base.getXValue(series, item);
    }

    @Override
    public final Number getYValue(final int series, final int item) {
        final Number value;
        // A null Y value, a gap, is returned as null instead of being converted.
        if((value = this.base.getYValue(series, item)) == null) return value;
        final double base;
        // For example, base 40 and value 30 give (30 − 40) / 40 × 100 = −25. A base of 0 gives
        // infinity or NaN under double division.
        return (value.doubleValue() - (base = this.baseValue)) / base * 100.0;
    }

    @Override
    public final Number getLabelX(final int series, final int item) {
        return this.base.getLabelX(series, item);
    }

    @Override
    public final Number getDisplayX(final int series, final int item) {
        return this.base.getDisplayX(series, item);
    }

    @Override
    public final Number getLabelY(final int series, final int item) {
        return this.base.getLabelY(series, item);
    }

    @Override
    public final Number getDisplayY(final int series, final int item) {
        return this.base.getDisplayY(series, item);
    }
}

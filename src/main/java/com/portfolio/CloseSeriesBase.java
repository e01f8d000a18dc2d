package com.portfolio;

import java.util.List;

/**
 * Single-series dataset of closing prices, each scaled by the bar's adjustment factor.
 */
public class CloseSeriesBase extends DualRangeSeriesBase {

    /**
     * Creates a new instance.
     *
     * @param points the list of points
     * @param spanMillis the interval in milliseconds
     */
    public CloseSeriesBase(List points, int initialIndex, long spanMillis, TimeFrame adjustedPriceRange, TimeFrame timeRange) {
        super(points, initialIndex, spanMillis, adjustedPriceRange, timeRange);
    }

    @Override
    public final int getSeriesCount() {
        return 1;
    }

    @Override
    public final String labelAt(final int series) {
        if((points != null) && (points.size() > 0)) {
            return ((HistoricalQuote)points.get(0)).getSymbol();
        } else {
            return "Share Price";
        }
    }

    final public Number getXValue(final int series, final int index) {
        return pointAt(index).getDate().getTime();
    }

    /**
     * Returns the adjusted closing price.
     *
     * @param series the series index.
     * @param index the index of the item in the series.
     *
     * @return The value.
     */
    public Number getYValue(final int series, final int index) {
        // Label Y and display Y both call this method, so an override such as PercentCloseSeries
        // changes all three values.
        HistoricalQuote bar;
        bar = pointAt(index);
        return bar.getClose() * MathUtil.adjustmentFactor(bar);
    }

    final public Number getLabelX(final int series, final int index) {
        return MathUtil.dayLabel(pointAt(index).getDate(), this.baseTime);
    }

    final public Number getDisplayX(final int series, final int index) {
        return MathUtil.displayDate(pointAt(index).getDate(), this.baseTime);
    }

    final public Number getLabelY(final int series, final int index) {
        return getYValue(series, index);
    }

    final public Number getDisplayY(final int series, final int index) {
        return getYValue(series, index);
    }

}

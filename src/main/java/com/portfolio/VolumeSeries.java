/*
 * Single-series view of bar volumes. The y value of each item is the point's raw volume, while the
 * x helpers use the shared day-label and display-date conversions relative to baseTime. getBar
 * exposes the underlying quote.
 */
package com.portfolio;

import java.util.List;

/**
 * A data series of trading volume.
 */
public final class VolumeSeries extends BoundedSeriesDataset implements TrendSource {

    /**
     * Creates a new instance.
     *
     * @param points the list of points
     * @param spanMillis the interval in milliseconds
     */
    public VolumeSeries(List points, int initialIndex, long spanMillis, TimeFrame adjustedPriceRange, TimeFrame timeRange) {
        super(points, initialIndex, spanMillis, adjustedPriceRange, timeRange, 0, null);
    }

    @Override
    public final String labelAt(final int series) {
        return "Volume";
    }

    @Override
    final public Number getYValue(final int series, final int index) {
        return pointAt(index).getVolume();
    }

    @Override
    final public Number getLabelX(final int series, final int index) {
        return MathUtil.dayLabel(pointAt(index).getDate(), this.baseTime);
    }

    @Override
    final public Number getDisplayX(final int series, final int index) {
        return MathUtil.displayDate(pointAt(index).getDate(), this.baseTime);
    }

    @Override
    final public Number getLabelY(final int series, final int index) {
        // The label y value is fixed at 0 for every item, unlike the display y value, which
        // carries the volume.
        return new Double(0.0);
    }

    @Override
    final public Number getDisplayY(final int series, final int index) {
        return pointAt(index).getVolume();
    }


    /** The bar at the index. */
    public final HistoricalQuote getBar(final int index) {
        // Returns the quote object itself, with no adjustment factor applied, unlike the price
        // series values.
        return pointAt(index);
    }

}

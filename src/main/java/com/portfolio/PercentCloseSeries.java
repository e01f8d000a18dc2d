package com.portfolio;

import java.util.List;

/**
 * Percent adjusted closing price series used for the adjusted series in percent segments.
 */
public final class PercentCloseSeries extends CloseSeriesBase {
    private float basePrice;

    public PercentCloseSeries(List points, int initialIndex, long spanMillis, TimeFrame adjustedPriceRange, TimeFrame timeRange, float basePrice) {
        // The range is converted to percent of basePrice like the values, so base 20 with range
        // 18..25 gives -10..25. basePrice must be nonzero.
        super(points, initialIndex, spanMillis, new TimeFrame((adjustedPriceRange.start - basePrice) / basePrice * 100.0, (adjustedPriceRange.end - basePrice) / basePrice * 100.0), timeRange);
        this.basePrice = basePrice;
    }

    /**
     * Returns the adjusted closing price as percent change from the base price.
     *
     * @param series the series index.
     * @param index the index of the item in the series.
     *
     * @return The value.
     */
    @Override
    public final Number getYValue(final int series, final int index) {
        HistoricalQuote bar;
        bar = pointAt(index);
        // The close is adjusted by the adjustment factor before converting
        // to percent.
        return (bar.getClose() * MathUtil.adjustmentFactor(bar) - basePrice) / basePrice * 100.0;
    }

}

/*
 * OHLC series whose four prices are restated as percent change from a fixed base price, after the
 * per-bar adjustment factor. The adjusted price range given to the base class is converted the
 * same way, so axis bounds and item values agree.
 */
package com.portfolio;

import java.util.List;

/**
 * Percent change series used for the adjusted series in percent segments.
 */
public final class PercentChangeSeries extends PriceSeriesBase {
    private float basePrice;

    public PercentChangeSeries(List points, int initialIndex, long spanMillis, TimeFrame adjustedPriceRange, TimeFrame timeRange, float basePrice) {
        // Example: with a base of 50, a range of 40 to 60 becomes -20 to 20.
        super(points, initialIndex, spanMillis, new TimeFrame((adjustedPriceRange.start - basePrice) / basePrice * 100.0, (adjustedPriceRange.end - basePrice) / basePrice * 100.0), timeRange);
        this.basePrice = basePrice;
    }

    @Override
    public final double getHighValue(int index) {
        HistoricalQuote bar;
        bar = pointAt(index);
        // Example: a high of 55, a factor of 1 and a base of 50 give (55 - 50) / 50 * 100 = 10.
        return (bar.getHigh() * MathUtil.adjustmentFactor(bar) - basePrice) / basePrice * 100.0;
    }

    @Override
    public final double getLowValue(int index) {
        HistoricalQuote bar;
        bar = pointAt(index);
        return (bar.getLow() * MathUtil.adjustmentFactor(bar) - basePrice) / basePrice * 100.0;
    }

    @Override
    public final double getOpenValue(int index) {
        HistoricalQuote bar;
        bar = pointAt(index);
        return (bar.getOpen() * MathUtil.adjustmentFactor(bar) - basePrice) / basePrice * 100.0;
    }

    @Override
    public final double getCloseValue(int index) {
        HistoricalQuote bar;
        bar = pointAt(index);
        return (bar.getClose() * MathUtil.adjustmentFactor(bar) - basePrice) / basePrice * 100.0;
    }

}

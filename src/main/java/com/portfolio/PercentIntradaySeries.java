package com.portfolio;

import java.util.List;

/**
 * Intraday series showing the percent change from a base price.
 */
public final class PercentIntradaySeries extends IntradaySeriesBase {
    private final float basePrice;

    /**
     * Constructor.
     *
     * @param points the list of points
     * @param segmentStarts the start indices of the segments
     * @param basePrice the price the percent change is relative to
     */
    public PercentIntradaySeries(List points, int initialIndex, TimeFrame adjustedPriceRange, TimeFrame timeRange, List segmentStarts, float basePrice) {
        // The span is fixed at one minute. The price range becomes percent of basePrice, so base
        // 100 with range 98..103 gives -2..3.
        super(points, initialIndex, 60 * 1000, new TimeFrame((adjustedPriceRange.start - basePrice) / basePrice * 100.0, (adjustedPriceRange.end - basePrice) / basePrice * 100.0), timeRange, segmentStarts);
        this.basePrice = basePrice;
    }

    /**
     * Returns the closing price as percent change from the base price.
     *
     * @param i index of the current series
     * @param index the item index
     *
     * @return the percent change of the closing price
     */
    @Override
    public final Number getYValue(int i, int index) {
        HistoricalQuote bar;
        // i selects the segment and index counts from that segment's start, not from the start of
        // the full point list.
        bar = (HistoricalQuote)((List)segments.get(i)).get(index);
        return (bar.getClose() * MathUtil.adjustmentFactor(bar) - basePrice) / basePrice * 100.0;
    }

}

package com.portfolio;

import java.util.List;

/**
 * Indicator dataset that reports the same bounds as both its primary and secondary bounds.
 */
public abstract class BoundedSeriesDataset extends IndicatorResult implements PrimaryBoundsProvider, SecondaryBoundsProvider {

    private TimeFrame bounds;

    /**
     * initial becomes both the primary and secondary bounds. plotArea is what the superclass
     * receives as its TimeFrame.
     */
    public BoundedSeriesDataset(List<? extends HistoricalQuote> dataset, int offset, long range, TimeFrame initial, TimeFrame plotArea, int offset2, double[] values) {
        super(dataset, offset, range, plotArea, offset2, values);
        this.bounds = initial;
    }

    /**
     * Returns the same object as getSecondaryBounds, so a change to it shows through both.
     */
    public final TimeFrame getPrimaryBounds() {
        return this.bounds;
    }

    public final TimeFrame getSecondaryBounds() {
        return this.bounds;
    }
}

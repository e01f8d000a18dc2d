package com.portfolio;

/**
 * Base of the chart datasets.
 */
public abstract class AbstractSeriesData implements SeriesRenderState {

    /** Index of the series with the given key, or -1. */
    public int indexOf(Comparable key) {
        for (int i = 0; i < getSeriesCount(); i++) {
            if (getSeriesKey(i).equals(key)) {
                return i;
            }
        }
        return -1;
    }
}

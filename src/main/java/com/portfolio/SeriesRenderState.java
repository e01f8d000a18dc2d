package com.portfolio;

/**
 * The data a chart plot draws: one or more series of (x, y) items. X values are times in
 * milliseconds.
 */
public interface SeriesRenderState {

    /** Number of series. */
    int getSeriesCount();

    /** Name of a series. */
    Comparable getSeriesKey(int series);

    /** Number of items in a series. */
    int count(int series);

    /** X value of an item (null when the item has none). */
    Number getXValue(int series, int item);

    /** Y value of an item (null when the item has none). */
    Number getYValue(int series, int item);
}

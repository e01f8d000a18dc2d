package com.portfolio;

/**
 * Series whose items cover an interval: the start (label) and end (display) of each item on both
 * axes.
 */
public interface RangedSeries extends SeriesRenderState {

    Number getLabelX(int series, int item);

    Number getDisplayX(int series, int item);

    Number getLabelY(int series, int item);

    Number getDisplayY(int series, int item);
}

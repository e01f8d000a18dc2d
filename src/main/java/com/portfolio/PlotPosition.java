package com.portfolio;

import org.jfree.chart.axis.AxisLocation;

/**
 * Where a plot places its value axis: the price plot (RIGHT) and the sub-plots below it (LOWER,
 * BOTTOM) all keep it on the right.
 */
public enum PlotPosition {
    RIGHT, LOWER, BOTTOM;

    AxisLocation getAxisLocation() {
        return AxisLocation.BOTTOM_OR_RIGHT;
    }
}

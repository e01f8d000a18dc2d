package com.portfolio;

import java.awt.Color;

/**
 * Line renderer of a sub-plot with one colour per series.
 */
public class LegendStyle extends LineStyle {

    public LegendStyle(boolean shapes) {
        super(shapes);
    }

    /** Same as {@link LineStyle#init()}. */
    public final void resetStyles() {
        init();
    }

    /** Series paints come from the per-series settings. */
    public final void applyStyles() {
        setPaint(null, false);
    }

    public final void setSeriesColor(int series, Color color) {
        setSeriesPaint(series, color);
    }
}

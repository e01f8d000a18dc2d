package com.portfolio;

import java.awt.geom.Rectangle2D;
import org.jfree.chart.plot.PlotRenderingInfo;

/**
 * Where a plot and its sub-plots were drawn, as recorded in the last drawing of the chart.
 */
public final class SeriesList {

    private final PlotRenderingInfo info;

    public SeriesList(PlotRenderingInfo info) {
        this.info = info;
    }

    /** The data area of the plot. */
    public Rectangle2D getBounds() {
        return info.getDataArea();
    }

    /** Number of sub-plots. */
    public int size() {
        return info.getSubplotCount();
    }

    /** A sub-plot. */
    public SeriesList get(int index) {
        return new SeriesList(info.getSubplotInfo(index));
    }

    /** The library's record. */
    public PlotRenderingInfo getInfo() {
        return info;
    }
}

package com.portfolio;

import java.awt.geom.Rectangle2D;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.plot.PlotRenderingInfo;

/**
 * Where the chart and its plots were drawn on the canvas, as recorded in the last drawing.
 */
public final class ChartCanvas {

    private final ChartRenderingInfo info;

    public ChartCanvas(ChartRenderingInfo info) {
        this.info = info;
    }

    /** The area of the whole chart. */
    public Rectangle2D getBounds() {
        return info.getChartArea();
    }

    /** Where the plots were drawn. */
    public PlotRenderingInfo getPlot() {
        return info.getPlotInfo();
    }

    /** Same as {@link #getPlot()}, with the sub-plots. */
    public SeriesList getSeriesList() {
        return new SeriesList(info.getPlotInfo());
    }
}

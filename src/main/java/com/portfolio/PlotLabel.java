package com.portfolio;

import org.jfree.chart.plot.PlotRenderingInfo;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * A PriceMarker whose shape, when present, is filled before the label is rendered.
 */
public final class PlotLabel extends PriceMarker {

    public PlotLabel(PlotModel chart, LabelPosition position) {
        super(chart, position);
    }

    @Override
    protected final Object renderLabel(Graphics2D gc, PlotModel chart, Rectangle2D bounds, PlotRenderingInfo info) {
        // The white fill gives the label an opaque background. With no shape, the label is
        // rendered alone.
        if (super.shape != null) {
            gc.setPaint(ChartTheme.WHITE);
            gc.fill(super.shape);
        }
        return super.renderLabel(gc, chart, bounds, info);
    }
}

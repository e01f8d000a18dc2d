package com.portfolio;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * A PriceMarker whose shape, when present, is filled before the label is rendered.
 */
public final class PlotLabel extends PriceMarker {

    public PlotLabel(PlotArea chart, LabelPosition position) {
        super(chart, position);
    }

    @Override
    protected final Object renderLabel(Graphics2D gc, PlotArea chart, Rectangle2D bounds, RenderInfo info) {
        // The white fill gives the label an opaque background. With no shape, the label is
        // rendered alone.
        if (super.shape != null) {
            gc.setPaint(ChartTheme.WHITE);
            gc.fill(super.shape);
        }
        return super.renderLabel(gc, chart, bounds, info);
    }
}

package com.portfolio;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.block.RectangleConstraint;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.Range;
import org.jfree.ui.Size2D;

/**
 * A legend drawn inside a plot at its label position. {@link #shape} holds the area of the legend
 * while it is drawn.
 */
public class PriceMarker extends MarkerStyle {

    private final PlotModel legend;

    /** Area of the legend, set when it is drawn. */
    protected Shape shape;

    public PriceMarker(PlotModel legend, LabelPosition position) {
        super(legend, position);
        this.legend = legend;
    }

    @Override
    public void draw(Graphics2D g2, XYPlot plot, Rectangle2D dataArea, ValueAxis domainAxis,
            ValueAxis rangeAxis, int rendererIndex, PlotRenderingInfo info) {
        double x = dataArea.getX() + getX() * dataArea.getWidth();
        double y = dataArea.getY() + (1.0 - getY()) * dataArea.getHeight();
        Size2D size = legend.arrange(g2, new RectangleConstraint(new Range(0, dataArea.getWidth()),
                new Range(0, dataArea.getHeight())));
        // The top left corner of the legend is placed at its position.
        Rectangle2D area = new Rectangle2D.Double(x, y, size.getWidth(), size.getHeight());
        shape = area;
        renderLabel(g2, legend, area, info);
    }

    /** Draws the legend into the area. */
    protected Object renderLabel(Graphics2D gc, PlotModel chart, Rectangle2D bounds, PlotRenderingInfo info) {
        return chart.draw(gc, bounds, null);
    }
}

package com.portfolio;

import java.awt.Paint;
import org.jfree.chart.title.CompositeTitle;

/**
 * A legend: blocks in a container, drawn as one title (in a plot through a {@link PriceMarker}).
 */
public class PlotModel extends CompositeTitle {

    /** The blocks of the legend. */
    protected final ChartRenderer layers;

    public PlotModel(ChartRenderer layers) {
        super(layers);
        this.layers = layers;
    }

    public final void setBackground(Paint paint) {
        setBackgroundPaint(paint);
    }

    /** Space around the blocks: top, left, bottom, right. */
    public final void setBounds(double top, double left, double bottom, double right) {
        setPadding(top, left, bottom, right);
    }

    /** Same as {@link #setBounds(double, double, double, double)}. */
    public final void setInsets(double top, double left, double bottom, double right) {
        setPadding(top, left, bottom, right);
    }

    /** The blocks of the legend. */
    public final ChartRenderer getSeriesList() {
        return layers;
    }

    /** Same as {@link #getSeriesList()}. */
    public final ChartRenderer getLegends() {
        return layers;
    }

    /** Same as {@link #getSeriesList()}. */
    public final ChartRenderer getSeriesCollection() {
        return layers;
    }
}

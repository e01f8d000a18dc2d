package com.portfolio;

import java.util.List;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CombinedDomainXYPlot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.ui.RectangleEdge;

/**
 * The plots of the chart stacked over one shared time axis: the price plot and the indicators'
 * sub-plots.
 */
public class PlotHandler extends CombinedDomainXYPlot {

    public PlotHandler(ValueAxis timeAxis) {
        super(timeAxis);
    }

    /** Sets the plots apart by a small gap. */
    public final void init() {
        setGap(4.0);
    }

    /** Adds a plot with the given share of the height. */
    public final void attach(XYPlot plot, int weight) {
        add(plot, weight);
    }

    /** Same as {@link #attach(XYPlot, int)}. */
    public final void addPanel(XYPlot plot, int weight) {
        add(plot, weight);
    }

    /** Same as {@link #attach(XYPlot, int)}. */
    public final void addPlot(XYPlot plot, int weight) {
        add(plot, weight);
    }

    /** Removes a plot. */
    public final void removePanel(XYPlot plot) {
        remove(plot);
    }

    /** Same as {@link #removePanel(XYPlot)}. */
    public final void removePlot(XYPlot plot) {
        remove(plot);
    }

    /** The plots, top to bottom. */
    public final List getPanels() {
        return getSubplots();
    }

    /** The shared time axis, which maps between times and screen positions. */
    public final PriceRange getMapper() {
        return (PriceRange) getDomainAxis();
    }

    /** Same as {@link #getMapper()}. */
    public final PriceRange getTimeScale() {
        return getMapper();
    }

    /** The edge the time axis is drawn on. */
    public final RectangleEdge getDomain() {
        return getDomainAxisEdge();
    }

    /** Same as {@link #getDomain()}. */
    public final RectangleEdge getAxis() {
        return getDomainAxisEdge();
    }
}

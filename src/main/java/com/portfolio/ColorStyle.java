package com.portfolio;

import java.awt.Paint;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYBarPainter;
import org.jfree.chart.renderer.xy.XYBarRenderer;

/**
 * Draws series as bars (histograms and volume).
 */
public class ColorStyle extends XYBarRenderer {

    /** The plot this renderer draws in, or null. */
    protected ChartPanel plot;

    public ColorStyle() {
        super();
        // Colours set per series stay when the chart theme is applied again.
        setAutoPopulateSeriesPaint(false);
    }

    /**
     * @param margin share of each bar's width left empty
     */
    public ColorStyle(double margin) {
        super(margin);
        setAutoPopulateSeriesPaint(false);
    }

    @Override
    public void setPlot(XYPlot plot) {
        super.setPlot(plot);
        this.plot = plot instanceof ChartPanel ? (ChartPanel) plot : null;
    }

    /** Flat bars without shadow. */
    public final void initialize() {
        setShadowVisible(false);
        setDrawBarOutline(false);
    }

    /** Same as {@link #initialize()}. */
    public final void resetColors() {
        initialize();
    }

    /** Bar colours come from the per-series settings. */
    public final void applyColors() {
        setPaint(null, false);
    }

    /** How the bars are painted. */
    public final void setPlotter(XYBarPainter painter) {
        setBarPainter(painter);
    }

    /** Fill of the bars of one series. */
    public final void setSeriesFill(int series, Paint paint) {
        setSeriesPaint(series, paint);
    }
}

package com.portfolio;

import java.awt.Font;
import java.awt.Paint;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.StandardChartTheme;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.DrawingSupplier;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.category.BarPainter;
import org.jfree.ui.RectangleInsets;

/**
 * Base of the chart theme: the settings of the library's standard theme as fields that a subclass
 * sets in its constructor, and hooks for the plots and axes the theme is applied to.
 */
public class Zm extends StandardChartTheme {

    protected RectangleInsets axisOffset;
    protected Paint plotBackgroundPaint;
    protected Paint plotOutlinePaint;
    protected Paint labelLinkPaint;
    protected DrawingSupplier drawingSupplier;
    protected BarPainter barPainter;
    protected Paint domainGridlinePaint;
    protected Paint rangeGridlinePaint;
    protected Paint baselinePaint;
    protected Paint crosshairPaint;
    protected boolean shadowVisible = true;
    protected Font extraLargeFont;
    protected Font largeFont;

    public Zm(String name) {
        super(name);
    }

    /** Same as {@link #setChartBackgroundPaint(Paint)}. */
    public final void setBackgroundPaint(Paint paint) {
        setChartBackgroundPaint(paint);
    }

    /** Applies the fields set so far, then the theme. */
    @Override
    public void apply(JFreeChart chart) {
        if (axisOffset != null) {
            setAxisOffset(axisOffset);
        }
        if (plotBackgroundPaint != null) {
            setPlotBackgroundPaint(plotBackgroundPaint);
        }
        if (plotOutlinePaint != null) {
            setPlotOutlinePaint(plotOutlinePaint);
        }
        if (labelLinkPaint != null) {
            setLabelLinkPaint(labelLinkPaint);
        }
        if (drawingSupplier != null) {
            setDrawingSupplier(drawingSupplier);
        }
        if (barPainter != null) {
            setBarPainter(barPainter);
        }
        if (domainGridlinePaint != null) {
            setDomainGridlinePaint(domainGridlinePaint);
        }
        if (rangeGridlinePaint != null) {
            setRangeGridlinePaint(rangeGridlinePaint);
        }
        if (baselinePaint != null) {
            setBaselinePaint(baselinePaint);
        }
        if (crosshairPaint != null) {
            setCrosshairPaint(crosshairPaint);
        }
        setShadowVisible(shadowVisible);
        if (extraLargeFont != null) {
            setExtraLargeFont(extraLargeFont);
        }
        if (largeFont != null) {
            setLargeFont(largeFont);
        }
        super.apply(chart);
    }

    @Override
    protected void applyToXYPlot(XYPlot plot) {
        super.applyToXYPlot(plot);
        if (plot instanceof ChartPanel) {
            applyToPanel((ChartPanel) plot);
        }
    }

    /** Applies the theme to one plot of the chart. */
    protected void applyToPanel(ChartPanel panel) {
    }

    @Override
    protected void applyToValueAxis(ValueAxis axis) {
        super.applyToValueAxis(axis);
        applyToAxis(axis);
    }

    /** Applies the theme to an axis. */
    protected void applyToAxis(ValueAxis axis) {
    }
}

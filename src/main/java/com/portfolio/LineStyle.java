package com.portfolio;

import java.awt.Color;
import java.awt.Paint;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;

/**
 * Draws series as lines, without shapes at the points.
 */
public class LineStyle extends XYLineAndShapeRenderer {

    public LineStyle(boolean shapes) {
        super(true, shapes);
        // Colours set per series stay when the chart theme is applied again.
        setAutoPopulateSeriesPaint(false);
    }

    /** Lines only, one paint for every series until set otherwise. */
    public final void init() {
        setBaseShapesVisible(false);
    }

    /** Same as {@link #init()}. */
    public final void reset() {
        init();
    }

    /** Same as {@link #init()}. */
    public final void initDefaults() {
        init();
    }

    /** Same as {@link #init()}. */
    public final void applyDefaults() {
        init();
    }

    /** Drops the paints set per series. */
    public final void clear() {
        clearSeriesPaints(false);
    }

    /** Colour of every series. */
    public final void setColor(Color color) {
        setPaint(color);
    }

    /** Colour of one series. */
    public final void setColor(int series, Color color) {
        setPaint(null, false);
        setSeriesPaint(series, color);
    }

    /** Same as {@link #setColor(int, Color)}. */
    public final void setPaint(int series, Paint paint) {
        setPaint(null, false);
        setSeriesPaint(series, paint);
    }
}

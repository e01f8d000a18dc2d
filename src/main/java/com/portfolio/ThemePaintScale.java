/*
 * Supplies series colors from ChartTheme.seriesPaints as both paint and fill, with the library
 * defaults for outlines, strokes and shapes.
 */
package com.portfolio;

import org.jfree.chart.plot.DefaultDrawingSupplier;

final class ThemePaintScale extends DefaultDrawingSupplier {

    public ThemePaintScale() {
        super(ChartTheme.seriesPaints, ChartTheme.seriesPaints, DEFAULT_OUTLINE_PAINT_SEQUENCE, DEFAULT_STROKE_SEQUENCE, DEFAULT_OUTLINE_STROKE_SEQUENCE, DEFAULT_SHAPE_SEQUENCE);
    }

}

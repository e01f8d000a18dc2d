package com.portfolio;

final class ThemePaintScale extends PaintSequenceSupplier {

    /**
     * The theme's series paints are passed for both leading sequences. Outline and stroke
     * sequences keep their defaults.
     */
    public ThemePaintScale() {
        super(PaintSource.seriesPaints, PaintSource.seriesPaints, DEFAULT_OUTLINE_PAINT_SEQUENCE, DEFAULT_STROKE_SEQUENCE, DEFAULT_OUTLINE_STROKE_SEQUENCE);
    }

}

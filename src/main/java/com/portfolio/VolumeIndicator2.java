package com.portfolio;

import java.awt.Color;

/**
 * Volume panel with all bars in one colour ("total volume"), beside the green / red
 * {@link VolumeIndicator}.
 */
public class VolumeIndicator2 extends VolumeIndicator {

    public VolumeIndicator2() {
        super(IndicatorType2.VOLUME_MONO);
    }

    static void prepare() {
    }

    @Override
    public String getDescription() {
        return "Volume";
    }

    @Override
    protected ColorByTrendPaint createRenderer() {
        return new ColorByTrendPaint(Color.black);
    }

    /** Every total-volume indicator equals every other, as for VolumeIndicator. */
    @Override
    public boolean equals(final Object obj) {
        return obj != null && obj.getClass() == VolumeIndicator2.class;
    }

    @Override
    public int hashCode() {
        return 1369;
    }
}

package com.portfolio;

import org.jfree.chart.renderer.xy.XYAreaRenderer;

/**
 * Draws the price series as a filled area (mountain chart).
 */
public class MountainRenderer extends XYAreaRenderer {

    /**
     * @param unused ignored
     */
    public MountainRenderer(byte unused) {
        super(XYAreaRenderer.AREA);
    }

    /** Keeps the library's area defaults. */
    public final void init() {
        setOutline(false);
    }
}

package com.portfolio;

/**
 * Bar renderer base of the gain / loss bars.
 */
public class BarRendererBase extends ColorStyle {

    /**
     * @param unused ignored
     */
    public BarRendererBase(byte unused) {
        super();
    }

    /** Whether the bars get an outline. */
    public final void setBarOutlineVisible(boolean visible) {
        setDrawBarOutline(visible);
    }
}

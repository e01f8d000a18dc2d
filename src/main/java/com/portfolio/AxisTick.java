package com.portfolio;

/**
 * A fixed line of a value axis, drawn as a marker across the plot.
 */
public class AxisTick {

    private ValueMarker marker;

    public final void setMarker(ValueMarker marker) {
        this.marker = marker;
    }

    public final ValueMarker getMarker() {
        return marker;
    }
}

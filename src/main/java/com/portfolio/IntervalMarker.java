package com.portfolio;

/**
 * A band across a plot between two values: the bar tracer or a shaded range of levels.
 */
public class IntervalMarker extends org.jfree.chart.plot.IntervalMarker implements TimeRange {

    public IntervalMarker(double start, double end) {
        super(start, end);
    }

    /** Makes the band translucent (20 % opaque). */
    public final void init() {
        setAlpha(0.2f);
    }

    /** Same as {@link #init()}. */
    public final void apply() {
        init();
    }
}

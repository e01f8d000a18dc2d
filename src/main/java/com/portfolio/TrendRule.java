package com.portfolio;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import org.jfree.chart.axis.NumberAxis;

/**
 * The value axis of a plot, with optional fixed lines (ticks) across the plot.
 */
public class TrendRule extends NumberAxis {

    private final List ticks = new ArrayList();

    /** Zero need not be shown. */
    public final void initialize() {
        setAutoRangeIncludesZero(false);
    }

    /** Space above and below the data, as a share of the range. */
    public final void setMargin(double margin) {
        setUpperMargin(margin);
        setLowerMargin(margin);
    }

    /** Format of the tick labels. */
    public final void setFormat(NumberFormat format) {
        setNumberFormatOverride(format);
    }

    /** Same as {@link #setFormat(NumberFormat)}. */
    public final void setFormatter(NumberFormat format) {
        setNumberFormatOverride(format);
    }

    /** Adds a line across the plot at a value; the plot made with this axis draws it. */
    public final void addTick(AxisTick tick) {
        ticks.add(tick);
    }

    final List getTicks() {
        return ticks;
    }
}

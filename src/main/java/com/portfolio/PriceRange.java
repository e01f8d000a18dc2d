package com.portfolio;

import java.awt.geom.Rectangle2D;
import java.text.DateFormat;
import org.jfree.chart.axis.DateAxis;
import org.jfree.data.Range;
import org.jfree.data.time.DateRange;
import org.jfree.ui.RectangleEdge;

/**
 * The time axis of the chart. The timeline of the data leaves out the times without bars.
 */
public class PriceRange extends DateAxis {

    /** Bars reach the ends of the axis. */
    public final void initialize() {
        setLowerMargin(0.0);
        setUpperMargin(0.0);
    }

    /** Smallest range the axis shows. */
    public final void setMinimumSpan(double span) {
        setAutoRangeMinimumSize(span);
    }

    /**
     * A series of one bar (a portfolio's first day) gives a range of no length: the axis then
     * shows half a day on each side of it.
     */
    @Override
    public void setRange(Range range, boolean turnOffAutoRange, boolean notify) {
        if (range != null && range.getLength() <= 0) {
            range = new DateRange(range.getLowerBound() - 43200000L, range.getUpperBound() + 43200000L);
        }
        super.setRange(range, turnOffAutoRange, notify);
    }

    /** Fits the axis to the data again. */
    public final void reset() {
        setAutoRange(true);
        configure();
    }

    /** Timeline of the data. */
    public final void setRange(Timeline timeline) {
        setTimeline(timeline);
    }

    /** Date format of the tick labels; null chooses them by tick size. */
    public final void setAxisFormat(DateFormat format) {
        setDateFormatOverride(format);
    }

    /** Ticks chosen from the standard date units. */
    public final void useDefaultTickUnits() {
        setStandardTickUnits(DateAxis.createStandardDateTickUnits(getTimeZone(), getLocale()));
        setAutoTickUnitSelection(true);
    }

    /** Ticks for daily bars: chosen from the standard date units. */
    public final void configureForDays() {
        useDefaultTickUnits();
    }

    /** Screen x of a time within the area. */
    public final double toX(double time, Rectangle2D area, RectangleEdge edge) {
        return valueToJava2D(time, area, edge);
    }

    /** Time at a screen x within the area. */
    public final double toValue(double x, Rectangle2D area, RectangleEdge edge) {
        return java2DToValue(x, area, edge);
    }

    /** The plots are laid out again at the next drawing. */
    public final void invalidateLayout() {
        fireChangeEvent();
    }
}

package com.portfolio;

import java.awt.Font;
import org.jfree.ui.HorizontalAlignment;
import org.jfree.ui.RectangleAnchor;
import org.jfree.ui.TextAnchor;

/**
 * A line across a plot at one value: the line tracer, a price marker or a fixed level.
 */
public class ValueMarker extends org.jfree.chart.plot.ValueMarker implements TimeRange {

    public ValueMarker(double value) {
        super(value);
    }

    /** Side of the plot the label keeps to. */
    public final void setAnchor(HorizontalAlignment alignment) {
        setLabelAnchor(alignment == HorizontalAlignment.RIGHT ? RectangleAnchor.RIGHT
                : alignment == HorizontalAlignment.CENTER ? RectangleAnchor.CENTER : RectangleAnchor.LEFT);
    }

    /** Font of the label. */
    public final void setTextPaint(Font font) {
        setLabelFont(font);
    }

    /** Where the label sits on the line. */
    public final void setPosition(LabelPosition position) {
        setLabelAnchor(position.anchor);
    }

    /** Which point of the label is placed there. */
    public final void setPlacement(TextAnchor anchor) {
        setLabelTextAnchor(anchor);
    }
}

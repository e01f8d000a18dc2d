package com.portfolio;

import org.jfree.ui.RectangleAnchor;

/**
 * Where a label sits in its plot: x and y as shares of the plot area, where the top left corner of
 * the label is placed.
 */
public enum LabelPosition {
    TOP_LEFT(0.0, 1.0, RectangleAnchor.TOP_LEFT),
    CENTER(0.0, 1.0, RectangleAnchor.TOP_LEFT),
    INSIDE(0.0, 1.0, RectangleAnchor.TOP_LEFT);

    final double x;
    final double y;
    final RectangleAnchor anchor;

    LabelPosition(double x, double y, RectangleAnchor anchor) {
        this.x = x;
        this.y = y;
        this.anchor = anchor;
    }
}

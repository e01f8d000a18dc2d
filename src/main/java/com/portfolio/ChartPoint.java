package com.portfolio;

import java.util.Date;
import org.eclipse.swt.graphics.Point;

/**
 * A mouse event on the chart canvas: the pointer position in canvas pixels and the date of the
 * bar under it (null when the pointer is outside the data).
 */
public class ChartPoint {

    private final Point point;
    private final Date date;

    public ChartPoint(Point point, Date date) {
        this.point = point;
        this.date = date;
    }

    /** The pointer position. */
    public final Position getPoint() {
        return new Position(point);
    }

    /** Same as getPoint. */
    public final Position getPosition() {
        return new Position(point);
    }

    /** Same as getPoint. */
    public final Position getLocation() {
        return new Position(point);
    }

    /** The date under the pointer, or null. */
    public final Date getDate() {
        return date;
    }

    /** Pixel position with getters. */
    public static final class Position {
        private final Point p;

        Position(Point p) {
            this.p = p;
        }

        public int getX() {
            return p.x;
        }

        public int getY() {
            return p.y;
        }
    }
}

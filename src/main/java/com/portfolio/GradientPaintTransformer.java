/*
 * Rebuilds a GradientPaint so it spans the bounding box of a given shape, keeping the input
 * colours but choosing start and end points by the configured style. The public constructor fixes
 * the style to top-to-bottom. transformPaint reads the style and the shape's bounds and returns a
 * new paint, or the input paint if the style matches none of the four handled cases. Equality and
 * hashing depend only on the style.
 */
package com.portfolio;

import java.awt.GradientPaint;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

public final class GradientPaintTransformer implements PaintTransformer, PaintTransformerSupport, Serializable, Cloneable {
    private GradientStyle type;

    public GradientPaintTransformer() {
        this(GradientStyle.VERTICAL_TOP_BOTTOM);
    }

    private GradientPaintTransformer(GradientStyle type) {
        if (type == null) {
            throw new IllegalArgumentException("Null 'type' argument.");
        }
        this.type = type;
    }

    public final GradientPaint transformPaint(GradientPaint paint,
                                              Shape area) {
        GradientPaint result = paint;
        Shape shape = area;
        GradientPaint p = paint;

        // Example: bounds x=10, y=20, width 100, height 50 give centre (60, 45), min y 20 and max
        // y 70, so top-to-bottom runs from (60, 20) to (60, 70).
        Rectangle2D b = shape.getBounds2D();

        if (this.type.equals(GradientStyle.VERTICAL_TOP_BOTTOM)) {
            result = new GradientPaint((float) b.getCenterX(),
                    (float) b.getMinY(), p.getColor1(), (float) b.getCenterX(),
                    (float) b.getMaxY(), p.getColor2());

        } else if (this.type.equals(GradientStyle.HORIZONTAL_LEFT_RIGHT)) {
            result = new GradientPaint((float) b.getMinX(),
                    (float) b.getCenterY(), p.getColor1(), (float) b.getMaxX(),
                    (float) b.getCenterY(), p.getColor2());

        } else if (this.type.equals(GradientStyle.HORIZONTAL_CENTER_RIGHT)) {
            // Starts at the centre with color2 and ends at the right edge with color1; the final
            // true makes the gradient cyclic, so it repeats beyond those points.
            result = new GradientPaint((float) b.getCenterX(),
                                       (float) b.getCenterY(), p.getColor2(),
                                       (float) b.getMaxX(),
                                       (float) b.getCenterY(), p.getColor1(),
                                       true);

        } else if (this.type.equals(GradientStyle.VERTICAL_TOP_CENTER)) {
            // Reaches color2 at the vertical centre, (60, 45) in the example above, and cycles
            // past it.
            result = new GradientPaint((float) b.getCenterX(),
                                       (float) b.getMinY(), p.getColor1(),
                                       (float) b.getCenterX(),
                                       (float) b.getCenterY(), p.getColor2(),
                                       true);

        }
        return result;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof GradientPaintTransformer)) {
            return false;
        }
        GradientPaintTransformer that = (GradientPaintTransformer) o;
        // Compares style references, not equals.
        if (this.type != that.type) {
            return false;
        }
        return true;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public final int hashCode() {
        return this.type != null ? this.type.hashCode() : 0;
    }
}

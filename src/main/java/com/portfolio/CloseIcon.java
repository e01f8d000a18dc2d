package com.portfolio;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Rectangle2D;
import org.jfree.chart.block.AbstractBlock;
import org.jfree.chart.block.Block;
import org.jfree.chart.block.RectangleConstraint;
import org.jfree.ui.Size2D;

/**
 * The small "x" of a legend that closes its indicator. After drawing, {@link #bounds} holds where
 * the icon is, for hit tests.
 */
public class CloseIcon extends AbstractBlock implements Block {

    private final Image image;

    /** Where the icon was last drawn (empty before). */
    public Rectangle2D bounds = new Rectangle2D.Double();

    public CloseIcon(Image image) {
        this.image = image;
    }

    @Override
    public Size2D arrange(Graphics2D g2, RectangleConstraint constraint) {
        double w = image == null ? 8 : Math.max(image.getWidth(null), 0);
        double h = image == null ? 8 : Math.max(image.getHeight(null), 0);
        return new Size2D(calculateTotalWidth(w), calculateTotalHeight(h));
    }

    @Override
    public void draw(Graphics2D g2, Rectangle2D area) {
        draw(g2, area, null);
    }

    @Override
    public Object draw(Graphics2D g2, Rectangle2D area, Object params) {
        Rectangle2D inner = trimPadding(trimBorder(trimMargin(area)));
        bounds = inner;
        if (image != null) {
            g2.drawImage(image, (int) inner.getX(), (int) inner.getY(), null);
        }
        return null;
    }
}

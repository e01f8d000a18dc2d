/*
 * A JFreeChart block that measures and draws one line of text, whose text, font and paint can
 * change after creation. arrange sizes it from font metrics plus the margin, border and padding;
 * draw renders the text in the area left after those insets.
 */
package com.portfolio;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Rectangle2D;
import org.jfree.chart.block.AbstractBlock;
import org.jfree.chart.block.Block;
import org.jfree.chart.block.RectangleConstraint;
import org.jfree.ui.Size2D;

/**
 * One line of legend text (an indicator's name and value) whose text can change.
 */
public class LegendText extends AbstractBlock implements Block {

    private String text;
    private Font font = new Font("SansSerif", Font.PLAIN, 10);
    private Paint paint = Color.black;

    public LegendText(String text) {
        this.text = text;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final String getText() {
        return text;
    }

    /**
     * A null font is ignored, so arrange and draw always have a font to measure with.
     */
    public final void setFont(Font font) {
        if (font != null) {
            this.font = font;
        }
    }

    /**
     * Null is accepted; draw then paints in black.
     */
    public final void setColor(Color color) {
        this.paint = color;
    }

    @Override
    public Size2D arrange(Graphics2D g2, RectangleConstraint constraint) {
        FontMetrics fm = g2.getFontMetrics(font);
        // Null text measures as empty: zero width but still a full line height.
        double w = fm.stringWidth(text == null ? "" : text);
        double h = fm.getHeight();
        return new Size2D(calculateTotalWidth(w), calculateTotalHeight(h));
    }

    @Override
    public void draw(Graphics2D g2, Rectangle2D area) {
        draw(g2, area, null);
    }

    @Override
    public Object draw(Graphics2D g2, Rectangle2D area, Object params) {
        // Removes the same insets that calculateTotalWidth and calculateTotalHeight added in
        // arrange.
        Rectangle2D inner = trimPadding(trimBorder(trimMargin(area)));
        if (text != null) {
            g2.setFont(font);
            g2.setPaint(paint == null ? Color.black : paint);
            FontMetrics fm = g2.getFontMetrics(font);
            // drawString places the baseline, so adding the ascent keeps the glyphs below the
            // area's top edge.
            g2.drawString(text, (float) inner.getX(), (float) (inner.getY() + fm.getAscent()));
        }
        return null;
    }
}

package com.portfolio;

import java.awt.Color;
import java.awt.Paint;

/**
 * Picks an item's paint from whether the trend source's adjusted close went up or down from the previous bar.
 */

public final class ColorByTrendPaint extends ColorStyle {

    private static final java.awt.Color[] palette;

    private TrendSource trendSource;
    /**
     * When set, this color is returned for every item and the trend source is ignored.
     */
    private java.awt.Color fixedColor = null;

    static {
        palette = (new java.awt.Color[]{
                SwtAwtBridge.toAwtColor(AppImages.getColor("black")),
                SwtAwtBridge.toAwtColor(AppImages.getColor("greenPositive")),
                SwtAwtBridge.toAwtColor(AppImages.getColor("redNegativeYF"))
        });
    }

    public ColorByTrendPaint() {
        super(0.20D);
        initialize();
        // The source stays null until setTrendSource is called, and every item is black until
        // then.
        this.trendSource = null;
    }

    /**
     * Uses a fixed color for every item instead of the trend colors.
     *
     * @param color = Color to use.
     */
    public ColorByTrendPaint(Color color) {
        this();
        this.fixedColor = color;
    }

    /*
     * Sets a reference to the TrendSource so that the Paint can be set.
     * 
     * @param source = Source to use.
     */
    public final void setTrendSource(TrendSource source) {
        this.trendSource = source;
    }

    /**
     * Returns the fixed color if one is set. Otherwise returns the paint for the item at an index of the trend source, or the neutral
     * color if there is no trend source or no change.
     *
     * @param series = Series to use
     * @param index = Index to use
     * @return The paint.
     */
    @Override
    public final Paint getItemPaint(int series, int index) {
        if (this.fixedColor != null) {
            return this.fixedColor;
        }
        if (this.trendSource == null) {
            return palette[0];
        }

        // Get the value from the source and return the difference between this and the previous value.
        float diff = 0.0F;
        // Index 0 has no previous bar, so diff stays 0 and the item gets the neutral color.
        if ((index - 1) >= 0) {
            HistoricalQuote bar = this.trendSource.getBar(index - 1);
            HistoricalQuote bar2 = this.trendSource.getBar(index);
            // For example, closes of 10.5 and then 10.0 give -0.5, which is red.
            diff = bar2.getAdjustedClose() - bar.getAdjustedClose();
        }

        // A NaN diff fails both the zero and positive tests and falls through to red.
        if (diff == 0.0F) {
            return palette[0];
        } else if (diff > 0.0F) {
            return palette[1];
        }
        return palette[2];
    }
}

package com.portfolio;

import java.awt.Color;
import java.awt.Paint;

/**
 * Custom renderer that shows gain/loss in separate colors.
 */
public final class ColoredChangeRenderer extends BarRendererBase {

    /** Colors for neutral, gain and loss. */
    private final static Color[] COLORS = new Color[]{
        SwtAwtBridge.toAwtColor(AppImages.getColor("black")),
        SwtAwtBridge.toAwtColor(AppImages.getColor("greenPositive")),
        SwtAwtBridge.toAwtColor(AppImages.getColor("redNegativeYF")),
    };

    /**
     * Constructs a new renderer.
     */
    public ColoredChangeRenderer() {
        super((byte) 0);
        setBarOutlineVisible(true);
    }

    /**
     * Returns the gain color if the item closed above its open and the loss
     * color otherwise. Without a plot or dataset the default paint is used.
     *
     * @param row  the series.
     * @param column  the item.
     *
     * @return The item paint.
     */
    @Override
    public final Paint getItemPaint(int row, int column) {
        ChartPanel plot;
        plot = this.plot;
        if(plot != null) {
            final SeriesRenderState series;
            series = plot.getRenderState(row);
            if(series != null) {
                final OhlcDataset prices;
                // The dataset at this row must implement OhlcDataset, or the cast throws
                // ClassCastException.
                prices = (OhlcDataset)series;
                final double value;
                final double previous;
                // The item's close is compared with its own open, not with the prior item.
                value = prices.getCloseValue(column);
                previous = prices.getOpenValue(column);
                // Only a strictly higher close gets the gain color, so a close equal to the open
                // is painted as a loss.
                if(value > previous) {
                    return COLORS[1];
                } else {
                    return COLORS[2];
                }
            }
        }
        // Without a plot or dataset, the paint comes from the base renderer.
        return super.getItemPaint(row, column);
    }

}

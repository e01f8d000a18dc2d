/*
 * Colors each item with the positive color when its value is above the series baseline and the
 * negative color otherwise, using the inherited paint when there is no plot or render state.
 */
package com.portfolio;

import java.awt.Paint;

public final class PositiveNegativePaint extends BaseSeriesRenderer {

    private static final java.awt.Color[] palette;

    static {
        palette = (new java.awt.Color[]{
                SwtAwtBridge.toAwtColor(AppImages.getColor("black")),
                SwtAwtBridge.toAwtColor(AppImages.getColor("greenPositive")),
                SwtAwtBridge.toAwtColor(AppImages.getColor("redNegativeYF"))
        });
    }

    @Override
    public final Paint getItemPaint(int seriesIndex, int itemIndex) {
        ChartPanel plot = super.plot;
        if (plot != null) {
            SeriesRenderState series = plot.getRenderState(seriesIndex);
            if (series != null) {
                ValueSeries xySeries = (ValueSeries) series;
                double actualValue = xySeries.getValue(itemIndex);
                double value = xySeries.getBaseline(itemIndex);
                // A value equal to its baseline is not above it, so value 10.0 with baseline 10.0
                // gets the negative color.
                if (actualValue > value) {
                    return palette[1];
                }
                return palette[2];
            }
        }
        return super.getItemPaint(seriesIndex, itemIndex);
    }


}

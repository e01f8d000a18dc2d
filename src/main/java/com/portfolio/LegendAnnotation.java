package com.portfolio;

/**
 * A legend annotation of an indicator's sub-plot.
 */
public class LegendAnnotation extends PriceMarker {

    public LegendAnnotation(IndicatorLegend legend, LabelPosition position) {
        super(legend, position);
    }
}

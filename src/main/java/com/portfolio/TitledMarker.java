package com.portfolio;

import org.jfree.chart.title.Title;

/**
 * A legend annotation with a description.
 */
public class TitledMarker extends ChartAnnotation {

    public String description;

    public TitledMarker(Title title, LabelPosition position) {
        super(title, position);
    }
}

package com.portfolio;

import org.jfree.chart.title.Title;

/**
 * A legend annotation with text put before and after its values.
 */
public class MarkerStyle extends TextMarker {

    public String prefix;

    public String suffix;

    public MarkerStyle(Title title, LabelPosition position) {
        super(title, position);
    }
}

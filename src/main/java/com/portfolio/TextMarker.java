package com.portfolio;

import org.jfree.chart.title.Title;

/**
 * A legend annotation with a label and a tool tip.
 */
public class TextMarker extends TitledMarker {

    public String label;

    public String toolTip;

    public TextMarker(Title title, LabelPosition position) {
        super(title, position);
    }
}

package com.portfolio;

import org.jfree.chart.annotations.XYTitleAnnotation;
import org.jfree.chart.title.Title;

/**
 * A title (a legend) drawn inside a plot.
 */
public class ChartAnnotation extends XYTitleAnnotation {

    /** Tool tip text of the annotation. */
    public String text;

    /** URL of the annotation. */
    public String tooltip;

    public ChartAnnotation(Title title, LabelPosition position) {
        super(position.x, position.y, title, position.anchor);
    }
}

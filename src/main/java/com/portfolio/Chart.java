package com.portfolio;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.Plot;
import org.jfree.ui.RectangleInsets;

/**
 * The price chart: its plots, title and background.
 */
public class Chart extends JFreeChart {

    public Chart(Plot plot, boolean legend) {
        super(null, JFreeChart.DEFAULT_TITLE_FONT, plot, legend);
    }

    /** Space around the chart. */
    public final void setInsets(RectangleInsets insets) {
        setPadding(insets);
    }
}

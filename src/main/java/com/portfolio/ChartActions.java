package com.portfolio;

/**
 * Receives the actions of the status line's chart area.
 */
public interface ChartActions {

    /** The user asked to show the chart ("Show Chart"). */
    void onShowChart();
}

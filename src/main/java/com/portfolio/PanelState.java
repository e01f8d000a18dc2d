package com.portfolio;

/**
 * Panel state enumerator.
 */
enum PanelState
{
    /**
     * Assigned only to locals in ChartPanel2's show methods; one value per shown view.
     */
    PROGRESS_BAR,
    SHOW_CHART_BTN
}

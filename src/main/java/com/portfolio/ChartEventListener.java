package com.portfolio;

/**
 * Receives the mouse events of the chart canvas.
 */
public interface ChartEventListener {

    /** A mouse button was released over the chart. */
    void onClick(ChartPoint e);

    /** The pointer moved over the chart. */
    void onHover(ChartPoint e);
}

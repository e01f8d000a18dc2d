/*
 * Resolves a series' render state by calling the inherited resolveRenderState with its flag set to
 * true.
 */
package com.portfolio;

public class BaseSeriesRenderer extends AbstractSeriesRenderer {

    @Override
    public final TimeFrame getSeriesRenderState(SeriesRenderState series) {
        return resolveRenderState(series, true);
    }
}

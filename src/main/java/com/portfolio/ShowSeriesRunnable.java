/*
 * On the UI thread, resets the chart model and installs the fetched series with its key map. It
 * then refreshes the symbol label and the toolbar.
 */
package com.portfolio;

import java.util.Map;

final class ShowSeriesRunnable implements Runnable {
    private ChartDataSet series;
    private Map pointsByKey;
    private LoadChartThread loader;

    ShowSeriesRunnable(LoadChartThread loader, ChartDataSet series, Map pointsByKey) {
        this.loader = loader;
        this.series = series;
        this.pointsByKey = pointsByKey;
    }

    public final void run() {
        loader.owner.chartModel.reset();
        loader.owner.chartModel.setSeries(series, pointsByKey);
        // The label and toolbar are updated only after the model holds the new series.
        loader.owner.updateSymbolLabel(loader.symbol, loader.name, loader.dataSource);

        loader.owner.updateToolbar();
    }

}

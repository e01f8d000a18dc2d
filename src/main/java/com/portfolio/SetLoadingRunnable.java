/*
 * On the UI thread, shows the loading text and clears the model's series and key map before a new
 * fetch completes.
 */
package com.portfolio;

import java.util.Map;

final class SetLoadingRunnable implements Runnable {
    private LoadChartThread loader;

    SetLoadingRunnable(LoadChartThread loader) {
        this.loader = loader;
    }

    public final void run() {
        loader.owner.chartModel.setMessage("Loading ...");
        loader.owner.chartModel.setSeries((ChartDataSet)null, (Map)null);
    }

}

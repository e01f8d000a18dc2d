/*
 * Runs on the UI thread once per chart listener. It logs the start and shows the loading indicator
 * for the loader's symbol on the status-line panel taken from Settings.
 */
package com.portfolio;

final class LoadStartedRunnable implements Runnable {
    private ChartListener listener;
    private LoadChartThread loader;

    LoadStartedRunnable(LoadChartThread loader, ChartListener listener) {
        this.loader = loader;
        this.listener = listener;
    }

    public final void run() {
        final String symbol = loader.symbol;
        FolderController.getLogger().debug("dataLoadingStarted : {}", symbol);
        ((ChartPanel2)Settings.getValue(PreferenceIds.UI_STATUSLINE)).showLoading(symbol);
    }

}

package com.portfolio;

final class LoadFinishedRunnable implements Runnable {
    private ChartListener listener;
    private LoadChartThread loader;

    LoadFinishedRunnable(LoadChartThread loader, ChartListener listener) {
        this.loader = loader;
        this.listener = listener;
    }

    /**
     * Runs once per listener, so hideLoading runs as many times as there are listeners.
     */
    public final void run() {
        final String symbol = loader.symbol;
        ((ChartPanel2)Settings.getValue(PreferenceIds.UI_STATUSLINE)).hideLoading();
        FolderController.getLogger().debug("dataLoadingFinished : {}", symbol);
    }

}

/*
 * Passes the loader's error or unavailability text to the owner so it is shown on the UI thread.
 */
package com.portfolio;

final class ShowErrorRunnable implements Runnable {
    private String message;
    private LoadChartThread loader;

    ShowErrorRunnable(LoadChartThread loader, String message) {
        this.loader = loader;
        this.message = message;
    }

    public final void run() {
        loader.owner.showMessage(message);
    }

}

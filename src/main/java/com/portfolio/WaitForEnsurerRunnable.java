/*
 * Runs on its own thread, polling the ensurer every 50 ms until it stops. It then hands the rest
 * of the restart to the display thread and blocks until that finishes.
 */
package com.portfolio;

import org.eclipse.swt.widgets.Display;

final class WaitForEnsurerRunnable implements Runnable {
    private HistoricalQuoteEnsurer ensurer;
    final Runnable task;
    final RestartAction owner;

    WaitForEnsurerRunnable(RestartAction owner, HistoricalQuoteEnsurer ensurer, Runnable task) {
        this.owner = owner;
        this.ensurer = ensurer;
        this.task = task;
    }

    public final void run() {
        while(this.ensurer.isRunning()) {
            try {
                RestartAction.LOG.debug("Sleeping to wait for ensurer to finish");
                Thread.sleep(50L);
            } catch (InterruptedException e) {
                ;
            }
        }

        Display.getDefault().syncExec(new SyncRestartRunnable(this));
    }
}

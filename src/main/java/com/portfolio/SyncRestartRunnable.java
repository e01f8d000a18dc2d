/*
 * Runs on the display thread once the ensurer has stopped. It closes the main window if one is
 * registered, disposes static resources, then runs the queued restart task.
 */
package com.portfolio;

import org.eclipse.swt.events.ShellEvent;

final class SyncRestartRunnable implements Runnable {
    private WaitForEnsurerRunnable worker;

    SyncRestartRunnable(WaitForEnsurerRunnable worker) {
        this.worker = worker;
    }

    public final void run() {
        RestartAction owner = this.worker.owner;
        MainWindow appWindow;
        if((appWindow = (MainWindow) Settings.getValue(PreferenceIds.APP_WINDOW)) != null) {
            appWindow.getCloseHandler().shellClosed((ShellEvent) null);
        }

        ApplicationLifecycle.disposeStaticResources();
        this.worker.task.run();
    }
}

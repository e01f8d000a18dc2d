/*
 * Runs the main window's shutdown when the shell closes, logging and swallowing any Throwable so
 * the close can still complete.
 */
package com.portfolio;

import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ShellCloseHandler extends ShellAdapter {
    private static final Logger LOG;
    private MainWindow window;

    public ShellCloseHandler(MainWindow window) {
        this.window = window;
    }

    /**
     * SyncRestartRunnable also calls this with a null event before a restart, so this method must
     * not read the event.
     */
    public void shellClosed(ShellEvent event) {
        try {
            LOG.debug("Starting closing sequence.");
            this.window.shutdown();
            LOG.debug("App closed.");
        } catch (Throwable e) {
            LOG.error("Exception when closing:", e);
            LOG.warn("Will ignore so we can close properly.");
        }

    }

    static {
        LOG = LoggerFactory.getLogger(ShellCloseHandler.class);
    }
}

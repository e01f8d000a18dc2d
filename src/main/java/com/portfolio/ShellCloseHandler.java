package com.portfolio;

import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;

public class ShellCloseHandler extends ShellAdapter {
    private static final Logger2 LOG;
    private AppWindow window;

    public ShellCloseHandler(AppWindow window) {
        this.window = window;
    }

    /**
     * Never reads the event, so the null event from SyncRestartRunnable is accepted. Any Throwable
     * from shutdown is logged and swallowed so closing continues.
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
        LOG = LoggerProvider.getLogger(ShellCloseHandler.class);
    }
}

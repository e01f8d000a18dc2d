/*
 * Closes the main window kept in Settings, if there is one, when an SWT event arrives, then shuts
 * the application down with exit status 0.
 */
package com.portfolio;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class AppMenuExitListener implements Listener
{

    public void handleEvent(Event e)
    {
        MacPlatform.log.info("Exiting via application menu.");
        MainWindow w = (MainWindow) Settings.getValue(PreferenceIds.APP_WINDOW);
        if (w != null) {
            w.close();
        }
        ApplicationLifecycle.shutdownAndExit(0);
    }
}

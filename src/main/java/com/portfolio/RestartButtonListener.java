/*
 * Restarts the application through the shared restarter from Settings when the panel's Restart Now
 * button is pressed, logging the request first.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class RestartButtonListener extends SelectionAdapter {
    private YahooFinancePanel panel;

    RestartButtonListener(YahooFinancePanel panel) {
        this.panel = panel;
    }

    public final void widgetSelected(SelectionEvent event) {
        YahooFinancePanel.LOG.error("Restarting now...");
        ((RestartAction) Settings.getValue(PreferenceIds.APP_RESTARTER)).restart();
    }
}

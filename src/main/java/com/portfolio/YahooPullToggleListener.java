/*
 * Switches the Yahoo source between pull and push mode from the on-demand radio. It writes the
 * mode into the panel's config and greys or enables the interval controls to match.
 */
package com.portfolio;

import com.norlanix.quotes.live.resources.YahooFinanceResourceInfo;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;

final class YahooPullToggleListener implements SelectionListener {
    private YahooFinancePanel panel;

    YahooPullToggleListener(YahooFinancePanel panel) {
        this.panel = panel;
    }

    public final void widgetDefaultSelected(SelectionEvent event) {
    }

    public final void widgetSelected(SelectionEvent event) {
        // SWT also notifies the radio losing its selection, so choosing streaming arrives here
        // with false and sets push.
        if (((Button) event.widget).getSelection()) {
            this.panel.config.set(YahooFinanceResourceInfo.mode, "pull");
            this.panel.setIntervalEnabled(false);
        } else {
            this.panel.config.set(YahooFinanceResourceInfo.mode, "push");
            this.panel.setIntervalEnabled(true);
        }

    }
}

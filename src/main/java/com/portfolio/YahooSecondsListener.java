/*
 * Keeps the Yahoo source's push interval in step with the seconds spinner. On each edit it
 * recomputes milliseconds from both spinners and stores the result in the panel's config.
 */
package com.portfolio;

import com.norlanix.quotes.live.resources.YahooFinanceResourceInfo;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Spinner;

final class YahooSecondsListener implements ModifyListener {
    private Spinner minutesSpin;
    private Spinner secondsSpin;
    private YahooFinancePanel panel;

    YahooSecondsListener(YahooFinancePanel panel, Spinner minutesSpin, Spinner secondsSpin) {
        this.panel = panel;
        this.minutesSpin = minutesSpin;
        this.secondsSpin = secondsSpin;
    }

    public final void modifyText(ModifyEvent event) {
        int delay;
        // With no minutes, fewer than 5 seconds is raised to 15. For example, 0 min 3 s stores
        // 15000 ms, while 0 min 5 s stays 5000 ms.
        if (this.minutesSpin.getSelection() == 0 && this.secondsSpin.getSelection() < 5) {
            this.secondsSpin.setSelection(15);
        }

        delay = this.secondsSpin.getSelection() * 1000 + this.minutesSpin.getSelection() * 1000 * 60;
        this.panel.config.set(YahooFinanceResourceInfo.pushInterval, Integer.valueOf(delay));
    }
}

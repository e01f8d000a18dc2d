/*
 * Keeps the Yahoo source's push interval in step with the minutes spinner. On each edit it
 * recomputes milliseconds from both spinners and stores the result in the panel's config.
 */
package com.portfolio;

import com.norlanix.quotes.live.resources.YahooFinanceResourceInfo;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Spinner;

final class YahooMinutesListener implements ModifyListener {
    private Spinner minutesSpin;
    private Spinner secondsSpin;
    private YahooFinancePanel panel;

    YahooMinutesListener(YahooFinancePanel panel, Spinner minutesSpin, Spinner secondsSpin) {
        this.panel = panel;
        this.minutesSpin = minutesSpin;
        this.secondsSpin = secondsSpin;
    }

    public final void modifyText(ModifyEvent event) {
        int delay;
        // Only an all-zero setting is corrected here, with seconds jumping to 59. For example, 0
        // min 0 s becomes 59000 ms, while 1 min 0 s stays 60000 ms.
        if (this.minutesSpin.getSelection() == 0 && this.secondsSpin.getSelection() == 0) {
            this.secondsSpin.setSelection(59);
        }

        delay = this.secondsSpin.getSelection() * 1000 + this.minutesSpin.getSelection() * 1000 * 60;
        this.panel.config.set(YahooFinanceResourceInfo.pushInterval, Integer.valueOf(delay));
    }
}

/*
 * Keeps the randomized quote source's push interval in step with the minutes spinner. On each edit
 * it recomputes milliseconds from both spinners and stores the result in the panel's config.
 */
package com.portfolio;

import com.norlanix.quotes.live.resources.RandomizedQuoteResourceInfo;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Spinner;

final class RandomizedMinutesListener implements ModifyListener {
    private Spinner minutesSpin;
    private Spinner secondsSpin;
    private RandomizedQuotePanel panel;

    RandomizedMinutesListener(RandomizedQuotePanel panel, Spinner minutesSpin, Spinner secondsSpin) {
        this.panel = panel;
        this.minutesSpin = minutesSpin;
        this.secondsSpin = secondsSpin;
    }

    public final void modifyText(ModifyEvent event) {
        int delay;
        // Both spinners at zero would give a zero interval, so seconds jumps to 59. For example, 0
        // min 0 s becomes 59 * 1000 = 59000 ms, and 2 min 30 s gives 30000 + 120000 = 150000 ms.
        if (this.minutesSpin.getSelection() == 0 && this.secondsSpin.getSelection() == 0) {
            this.secondsSpin.setSelection(59);
        }

        delay = this.secondsSpin.getSelection() * 1000 + this.minutesSpin.getSelection() * 1000 * 60;
        this.panel.config.set(RandomizedQuoteResourceInfo.pushInterval, Integer.valueOf(delay));
    }
}

/*
 * Keeps the randomized source's push interval in step with the seconds spinner. On each edit it
 * recomputes milliseconds from both spinners and stores the result in the panel's config.
 */
package com.portfolio;

import com.norlanix.quotes.live.resources.RandomizedQuoteResourceInfo;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Spinner;

final class RandomizedSecondsListener implements ModifyListener {
    private Spinner minutesSpin;
    private Spinner secondsSpin;
    private RandomizedQuotePanel panel;

    RandomizedSecondsListener(RandomizedQuotePanel panel, Spinner minutesSpin, Spinner secondsSpin) {
        this.panel = panel;
        this.minutesSpin = minutesSpin;
        this.secondsSpin = secondsSpin;
    }

    public final void modifyText(ModifyEvent event) {
        int delay;
        // A zero total is refused by moving seconds to 1. For example, 0 min 0 s becomes 1000 ms,
        // while 1 min 0 s stays 60000 ms.
        if (this.minutesSpin.getSelection() == 0 && this.secondsSpin.getSelection() == 0) {
            this.secondsSpin.setSelection(1);
        }

        delay = this.secondsSpin.getSelection() * 1000 + this.minutesSpin.getSelection() * 1000 * 60;
        this.panel.config.set(RandomizedQuoteResourceInfo.pushInterval, Integer.valueOf(delay));
    }
}

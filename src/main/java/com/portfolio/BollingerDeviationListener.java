/*
 * Copies the deviation spinner's value into BollingerBandsSettings.deviation on every selection
 * change, undoing the ×100 scaling the spinner uses to show two decimals.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Spinner;

final class BollingerDeviationListener extends SelectionAdapter {
    private Spinner spinner;
    private BollingerBandsSettings settings;

    BollingerDeviationListener(final BollingerBandsSettings settings, final Spinner spinner) {
        super();
        this.settings = settings;
        this.spinner = spinner;
    }

    public final void widgetSelected(final SelectionEvent e) {
        // The spinner counts hundredths, so a selection of 250 becomes a multiplier of 2.5.
        this.settings.deviation = (double)this.spinner.getSelection() / 100.0D;
    }
}

package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Spinner;

/**
 * Selection listener for Bollinger Bands period spinner.
 * Updates the periods value in BollingerBandsSettings when spinner selection changes.
 */
final class BollingerPeriodListener extends SelectionAdapter {
    /** Spinner control for period selection */
    private Spinner spinner;

    /** Settings dialog being updated */
    private BollingerBandsSettings settings;

    /**
     * Constructs a new period listener.
     *
     * @param settings the settings dialog to update
     * @param spinner the spinner control to monitor
     */
    BollingerPeriodListener(final BollingerBandsSettings settings, final Spinner spinner) {
        super();
        this.settings = settings;
        this.spinner = spinner;
    }

    /**
     * Handles spinner selection change events.
     * Updates the periods value in the associated settings dialog.
     *
     * @param e the selection event
     */
    public final void widgetSelected(final SelectionEvent e) {
        // This spinner has no decimal digits, so the selection is the period itself, already held
        // within 2 to 500.
        this.settings.periods = this.spinner.getSelection();
    }
}

/*
 * Copies the spinner's current selection into the owning StochasticSettings' dPeriod field each
 * time the spinner fires a selection event.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Spinner;

final class DPeriodListener extends SelectionAdapter {

    private Spinner spinner;
    private StochasticSettings owner;

    DPeriodListener(StochasticSettings w, Spinner s) {
        super();
        owner = w;
        spinner = s;
    }

    public final void widgetSelected(SelectionEvent event) {
        owner.dPeriod = spinner.getSelection();
    }
}

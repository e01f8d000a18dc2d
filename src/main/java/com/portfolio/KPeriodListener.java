/*
 * Copies the spinner's current selection into the owning StochasticSettings' kPeriod field each
 * time the spinner fires a selection event.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Spinner;

final class KPeriodListener extends SelectionAdapter {

    private Spinner spinner;
    private StochasticSettings owner;

    KPeriodListener(StochasticSettings w, Spinner s) {
        super();
        owner = w;
        spinner = s;
    }

    public final void widgetSelected(SelectionEvent event) {
        owner.kPeriod = spinner.getSelection();
    }
}

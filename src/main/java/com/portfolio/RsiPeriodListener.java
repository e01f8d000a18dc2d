/*
 * Copies the spinner's current selection into the owning RsiSettings' period field each time the
 * spinner fires a selection event.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Spinner;

final class RsiPeriodListener extends SelectionAdapter {

    private Spinner spinner;
    private RsiSettings owner;

    RsiPeriodListener(RsiSettings s, Spinner p) {
        super();
        owner = s;
        spinner = p;
    }

    public final void widgetSelected(SelectionEvent event) {
        owner.period = spinner.getSelection();
    }
}

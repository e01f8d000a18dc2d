/*
 * Copies the spinner's current selection into the owning SmaSettings' period field each time the
 * spinner fires a selection event.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Spinner;

final class SmaPeriodListener extends SelectionAdapter {

    private Spinner spinner;
    private SmaSettings owner;

    SmaPeriodListener(SmaSettings u, Spinner s) {
        super();
        owner = u;
        spinner = s;
    }

    public final void widgetSelected(SelectionEvent event) {
        owner.period = spinner.getSelection();
    }
}

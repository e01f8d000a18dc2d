/*
 * Copies the spinner's current selection into the owning MacdSettings' slowPeriod field each time
 * the spinner fires a selection event.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Spinner;

final class SlowPeriodListener extends SelectionAdapter {

    private Spinner spinner;
    private MacdSettings owner;

    SlowPeriodListener(MacdSettings o, Spinner s) {
        super();
        owner = o;
        spinner = s;
    }

    public final void widgetSelected(SelectionEvent event) {
        owner.slowPeriod = spinner.getSelection();
    }
}

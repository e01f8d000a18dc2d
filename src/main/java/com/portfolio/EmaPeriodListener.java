/*
 * Writes the EMA spinner's integer value into EmaSettings.period each time its selection changes,
 * so the settings object always holds the last chosen period.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Spinner;

final class EmaPeriodListener extends SelectionAdapter {
    private EmaSettings settings;
    private Spinner spinner;

    EmaPeriodListener(final EmaSettings settings, final Spinner spinner) {
        super();
        this.settings = settings;
        this.spinner = spinner;
    }

    public final void widgetSelected(final SelectionEvent e) {
        this.settings.period = this.spinner.getSelection();
    }
}

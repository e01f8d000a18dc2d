/*
 * Opens the advanced CSV options dialog over the export dialog's shell when the button is pressed,
 * handing it the export dialog's shared csvOptions object.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class AdvancedButtonListener extends SelectionAdapter {
    private HistoricalExportDialog dialog;

    AdvancedButtonListener(HistoricalExportDialog dialog) {
        this.dialog = dialog;
    }

    public final void widgetSelected(SelectionEvent event) {
        new CsvAdvancedDialog(dialog.getShell(), dialog.csvOptions, false)
            .open();
    }
}

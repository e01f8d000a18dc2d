/*
 * Keeps the export dialog's includeOhlc flag in step with the OHLC checkbox, copying the button's
 * selection state on each selection event.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

final class OhlcButtonListener extends SelectionAdapter {
    private HistoricalExportDialog dialog;
    private Button button;

    OhlcButtonListener(HistoricalExportDialog dialog, Button button) {
        this.dialog = dialog;
        this.button = button;
    }

    public final void widgetSelected(SelectionEvent event) {
        dialog.includeOhlc = button.getSelection();
    }
}

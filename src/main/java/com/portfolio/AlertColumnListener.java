/*
 * Copies each column chosen in the dialog's column combo straight into the alert being edited;
 * AlertConfigDialog2.close puts the starting column back on cancel.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class AlertColumnListener
    extends SelectionAdapter
{
    private AlertConfigDialog2 dialog;
    private EnumCombo combo;

    AlertColumnListener(AlertConfigDialog2 dlg, EnumCombo cmb) {
        this.dialog = dlg;
        this.combo = cmb;
    }

    public final void widgetSelected(SelectionEvent ev) {
        QuoteColumn newColumn = (QuoteColumn)this.combo.getSelectedEnum();
        this.dialog.alert.setColumn(newColumn);
    }
}

/*
 * Copies each comparison chosen in the dialog's combo straight into the alert being edited;
 * AlertConfigDialog2.close puts the starting comparison back if the dialog is cancelled.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class AlertComparatorListener
    extends SelectionAdapter
{
    private AlertConfigDialog2 dialog;
    private EnumCombo combo;

    AlertComparatorListener(AlertConfigDialog2 dlg, EnumCombo cmb) {
        this.dialog = dlg;
        this.combo = cmb;
    }

    public final void widgetSelected(SelectionEvent ev) {
        ComparatorType newCmp = (ComparatorType)this.combo.getSelectedEnum();
        this.dialog.alert.setComparator(newCmp);
    }
}

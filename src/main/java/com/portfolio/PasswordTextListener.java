/*
 * Copies the watched field's text, trimmed, into PasswordDisableDialog.password on every edit, so
 * " secret " is stored as "secret".
 */
package com.portfolio;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Text;

final class PasswordTextListener implements ModifyListener {
    private Text text;
    private PasswordDisableDialog dialog;

    PasswordTextListener(PasswordDisableDialog d, Text text) {
        this.dialog = d;
        this.text = text;
    }

    public final void modifyText(ModifyEvent arg0) {
        dialog.password = text.getText().trim();
    }
}

package com.portfolio;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Text;

/**
 * Listens for the replace text being modified.
 */
final class ReplaceTextListener implements ModifyListener {
    private Text textField;
    private AdvancedPdfOptionsDialog dialog;

    /**
     * Create this listener with the associated dialog and text field.
     * 
     * @param dialog
     *            The dialog.
     * @param textField
     *            The text field.
     */
    ReplaceTextListener(AdvancedPdfOptionsDialog dialog, Text textField) {
        this.dialog = dialog;
        this.textField = textField;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
     */
    public void modifyText(ModifyEvent event) {
        // Stores trimmed text on every edit, so a blank field gives an empty string. Null is only
        // set when replacement is turned off. Edits can only happen while the field is enabled.
        this.dialog.options.errorMessage = this.textField.getText().trim();
    }
}

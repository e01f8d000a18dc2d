package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Text;

/**
 * Listens for the replace checkbox being toggled.
 */
final class ReplaceCheckListener extends SelectionAdapter {
    private AdvancedPdfOptionsDialog dialog;
    private Button replaceCheckbox;
    private Text textField;
    private Button iconCheckbox;

    /**
     * Create this listener with the associated dialog and controls.
     * 
     * @param dialog
     *            The dialog.
     * @param replaceCheckbox
     *            The replace checkbox.
     * @param textField
     *            The text field.
     * @param iconCheckbox
     *            The icon checkbox.
     */
    ReplaceCheckListener(AdvancedPdfOptionsDialog dialog, Button replaceCheckbox, Text textField,
            Button iconCheckbox) {
        this.dialog = dialog;
        this.replaceCheckbox = replaceCheckbox;
        this.textField = textField;
        this.iconCheckbox = iconCheckbox;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent
     * )
     */
    public void widgetSelected(SelectionEvent event) {
        // On enabling, the current text and icon state are copied at once, because their own
        // listeners fire only on later changes. On disabling, the controls keep their contents,
        // but options go back to null text and enabled true.
        if (this.replaceCheckbox.getSelection()) {
            this.textField.setEnabled(true);
            this.iconCheckbox.setEnabled(true);
            // Trimmed the same way as in ReplaceTextListener.
            this.dialog.options.errorMessage = this.textField.getText().trim();
            this.dialog.options.enabled = this.iconCheckbox.getSelection();
        } else {
            this.textField.setEnabled(false);
            this.iconCheckbox.setEnabled(false);
            this.dialog.options.errorMessage = null;
            this.dialog.options.enabled = true;
        }
    }
}

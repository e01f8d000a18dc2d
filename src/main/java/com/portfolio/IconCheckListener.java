package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

/**
 * Listens for the display icon checkbox being toggled.
 */
final class IconCheckListener extends SelectionAdapter {
    private AdvancedPdfOptionsDialog dialog;
    private Button iconCheckbox;

    /**
     * Create this listener with the associated dialog and checkbox.
     * 
     * @param dialog
     *            The dialog.
     * @param iconCheckbox
     *            The display icon checkbox.
     */
    IconCheckListener(AdvancedPdfOptionsDialog dialog, Button iconCheckbox) {
        this.dialog = dialog;
        this.iconCheckbox = iconCheckbox;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent
     * )
     */
    public void widgetSelected(SelectionEvent event) {
        // Copies the checkbox state into options.enabled. The checkbox is enabled only while
        // replacement is on. Turning replacement off resets the value to true regardless of this
        // checkbox.
        if (this.iconCheckbox.getSelection()) {
            this.dialog.options.enabled = true;
        } else {
            this.dialog.options.enabled = false;
        }
    }
}

package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

/**
 * Listens for the standard columns radio button being toggled.
 */
final class StandardColumnsListener extends SelectionAdapter {
    private PdfColumnsPanel panel;

    /**
     * Create this listener with the associated control panel.
     * 
     * @param panel
     *            The panel.
     */
    StandardColumnsListener(PdfColumnsPanel panel) {
        this.panel = panel;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent
     * )
     */
    public void widgetSelected(SelectionEvent event) {
        Button btn = (Button) event.widget;
        if (btn.getSelection()) {
            // Stores the set the panel was built with rather than a fixed constant, so this
            // listener works for every report kind.
            this.panel.selectedColumns = this.panel.standardColumns;
        }
    }
}

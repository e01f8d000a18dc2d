package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

/**
 * Listens for the visible columns radio button being toggled.
 */
final class VisibleColumnsListener extends SelectionAdapter {
    private PdfColumnsPanel panel;

    /**
     * Create this listener with the associated control panel.
     * 
     * @param panel
     *            The panel.
     */
    VisibleColumnsListener(PdfColumnsPanel panel) {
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
        // An SWT radio button gets a selection event when it loses selection as well, so only the
        // button now selected updates the panel.
        if (btn.getSelection()) {
            this.panel.selectedColumns = ReportColumnSet.VISIBLE;
        }
    }
}

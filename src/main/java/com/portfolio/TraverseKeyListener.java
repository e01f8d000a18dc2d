package com.portfolio;

import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;

final class TraverseKeyListener implements TraverseListener {

    TraverseKeyListener(TableCellEditor handler) {
        owner = handler;
    }

    /**
     * Escape closes the editor. Return and both Tab directions are consumed, so focus stays in the
     * table, and the typed symbol is confirmed.
     */
    public final void keyTraversed(TraverseEvent traverseevent) {
        switch (traverseevent.detail) {
            case 2: // SWT.TRAVERSE_ESCAPE
                owner.disposeEditor();
                break;

            case 4: // SWT.TRAVERSE_RETURN
            case 8: // SWT.TRAVERSE_TAB_PREVIOUS
            case 16: // SWT.TRAVERSE_TAB_NEXT
                traverseevent.doit = false;
                TableCellEditor.confirmEdit(owner);
                break;
        }
    }

    private TableCellEditor owner;
}

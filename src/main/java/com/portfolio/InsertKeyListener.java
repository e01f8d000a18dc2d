/*
 * On the Up arrow, closes the owning cell editor and gives focus back to the table. If the table
 * has at least two rows, it selects the next-to-last row and opens the editor on it; other keys
 * and key releases do nothing.
 */
package com.portfolio;

import org.eclipse.jface.viewers.StructuredSelection;

import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.widgets.TableItem;

final class InsertKeyListener implements KeyListener {

    InsertKeyListener(TableCellEditor handler) {
        owner = handler;
    }

    public final void keyPressed(KeyEvent e) {
        switch (e.keyCode) {
            case 16777217: // SWT.ARROW_UP
                owner.disposeEditor();
                owner.tableViewer.getControl().forceFocus();
                // getItemCount() - 2 is the row above the last one; with fewer than two rows no
                // such row exists, so selection and editor are left alone.
                if (owner.tableViewer.getControl().getItemCount() - 2 >= 0) {
                    TableItem tableitem = owner.tableViewer.getControl().getItem(owner.tableViewer.getControl().getItemCount() - 2);
                    StructuredSelection selectionevent2 = new StructuredSelection(tableitem.getData());
                    owner.tableViewer.setSelection(selectionevent2, false);
                    owner.activateEditor(tableitem);
                }
                break;
        }
    }

    public final void keyReleased(KeyEvent keyevent) {
    }

    private TableCellEditor owner;
}

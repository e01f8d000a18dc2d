/*
 * When the Delete key is pressed, asks the owning cell editor's portfolio controller to remove the
 * selected entries; key releases and other keys do nothing.
 */
package com.portfolio;

import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;

final class DeleteKeyListener2 implements KeyListener {

    DeleteKeyListener2(TableCellEditor handler) {
        owner = handler;
    }

    public final void keyPressed(KeyEvent e) {
        switch (e.keyCode) {
            case 127: // SWT.DEL
                owner.portfolioController.removeSelected();
                break;
        }
    }

    public final void keyReleased(KeyEvent keyevent) {
    }

    private TableCellEditor owner;
}

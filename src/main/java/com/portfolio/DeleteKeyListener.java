package com.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;

/**
 * Handles <i>del</i> key press event for portfolio table 
 */
final class DeleteKeyListener implements KeyListener {
    
    private PortfolioTreeEditor editor;
    
    DeleteKeyListener(PortfolioTreeEditor editor) {
        this.editor = editor;
    }
    
    
    @Override
    public final void keyPressed(KeyEvent event) {
        // Only the Delete key acts, calling the controller's deleteItem; other keys are ignored.
        if (event.keyCode == SWT.DEL){
            editor.controller.deleteItem();    
        }    
    }

    @Override
    public final void keyReleased(KeyEvent e) {
    }
}

/*
 * Handles Arrow Up inside the in-place symbol editor by closing the editor, returning focus to the
 * tree and moving the selection to a fixed row near the end. Every other key does nothing.
 */
package com.portfolio;

import org.eclipse.jface.viewers.StructuredSelection;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Handles key event for portfolio table.
 */
final class NavigateKeyListener implements KeyListener {
    
    private PortfolioTreeEditor editor;
    
    NavigateKeyListener(PortfolioTreeEditor editor) {
        this.editor = editor;
    }
    
    @Override
    public final void keyPressed(KeyEvent event) {
        switch(event.keyCode){    
        case SWT.ARROW_UP:
            editor.disposeEditor();
            // Don't forget to set the focus
            editor.viewer.getTree().forceFocus();
            // The target is the fourth-last top-level item, so with 10 items it is index 6. With
            // fewer than 4 items only the close and focus steps run.
            if (editor.viewer.getTree().getItemCount() -4 < 0){
                break;
            }
            TreeItem item = editor.viewer.getTree().getItem( editor.viewer.getTree().getItemCount() -4 );
            StructuredSelection selection = new StructuredSelection(item.getData());
            editor.viewer.setSelection(selection, false);
            // Goes through the tree editor's own update path, so the controller's selection state
            // follows the new row.
            editor.updateEditor(item);
            break;
        }    
    }

    @Override
    public final void keyReleased(KeyEvent e) {
    }
}

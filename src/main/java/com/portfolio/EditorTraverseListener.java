/*
 * Commits or cancels the symbol typed into a row's in-place text editor when the user presses Tab,
 * Shift+Tab, Return or Escape. A commit writes the text to column 0 and closes this editor and the
 * parent editor's control. It then stores the symbol on the row's position and asks the controller
 * to prepare that symbol.
 */
package com.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Listens for traverse key event on portfolio table editors.
 */
final class EditorTraverseListener implements TraverseListener {
    
    private PortfolioTreeEditor editor;
    
    EditorTraverseListener(PortfolioTreeEditor editor) {
        this.editor = editor;
    }
    
    @Override
    public final void keyTraversed(TraverseEvent event) {
        switch(event.detail){
        case SWT.TRAVERSE_TAB_NEXT:
        case SWT.TRAVERSE_TAB_PREVIOUS:
        case SWT.TRAVERSE_RETURN:
            // Cancels the default traversal, so focus stays on the tree instead of moving to the
            // next control.
            event.doit = false;
            PortfolioTreeEditor ec = editor;
            String text = ((Text)ec.treeEditor.getEditor()).getText().trim();
            // Blank input, such as "   " which trims to "", closes the editor and leaves the row
            // unchanged.
            if (text == null || text.equals("")){
                ec.disposeEditor();
                return;
            }
            PortfolioTreeEditor.logger.info("Confirm edition: " + text);
            ec.treeEditor.getItem().setText(0, text);    
            ec.disposeEditor();
            ec.parentEditor.disposeEditor();
            TreeItem item = ec.treeEditor.getItem();
            PortfolioPosition fp = (PortfolioPosition)item.getData();
            // Reads the text back from column 0, the cell that was just written.
            fp.setSymbol(item.getText()); // Column is always symbol
            // Prepare for edit
            ec.controller.prepareItemForSymbol(fp.getSymbol());
                
            // Dont forget to set the focus
            ec.viewer.getTree().forceFocus();
            
            break;
        // Escape discards the typed text and closes only this editor.
        case SWT.TRAVERSE_ESCAPE:
            editor.disposeEditor();
            break;
        }
    }

    
}

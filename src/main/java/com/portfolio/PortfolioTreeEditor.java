/*
 * Drives selection and in-place editing for one portfolio tree, paired with a parent editor.
 * Selections, clears and row inserts or removes are mirrored onto the parent, so setParentEditor
 * must be called before any event arrives. Every selection passes through updateEditor, which
 * closes any open text editor. It then either reports the row's state to the controller or, for a
 * row that isn't displayable, opens a Text editor in column 0 whose traverse and navigate
 * listeners commit the symbol or move on. Tooltips and the Delete key are wired in the
 * constructor.
 */
package com.portfolio;

import org.eclipse.jface.viewers.StructuredSelection;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TreeEditor;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PortfolioTreeEditor extends MouseAdapter implements TreeEventListener, SelectionListener {
    
    final static Logger logger = LoggerFactory.getLogger(PortfolioTreeEditor.class);
    
    final PortfolioController controller;
    
    final TreeViewWrapper viewer;
    
    /**
     * Holds at most one control at a time, and disposeEditor closes it before a new one is opened.
     */
    final TreeEditor treeEditor;
    
    /**
     * Partner editor that mirrors selection and row changes. It is null until setParentEditor is
     * called.
     */
    PortfolioTreeEditor parentEditor;
    
    public PortfolioTreeEditor(PortfolioController controller, TreeViewWrapper treeViewer) {
        this.controller = controller;
        this.viewer = treeViewer;
        treeEditor = new TreeEditor(viewer.getTree());
        // The editor control is left aligned and stretched to the cell width, but never narrower
        // than 50 pixels.
        treeEditor.horizontalAlignment = SWT.LEFT;
        treeEditor.grabHorizontal = true;
        treeEditor.minimumWidth = 50;
        // One tooltip listener receives all five event types, and only MouseHover opens a popup.
        PortfolioTooltipListener listener = new PortfolioTooltipListener(this);
        viewer.getTree().addListener(SWT.Dispose, listener);
        viewer.getTree().addListener(SWT.KeyDown, listener);
        viewer.getTree().addListener(SWT.MouseMove, listener);
        viewer.getTree().addListener(SWT.MouseWheel, listener);
        viewer.getTree().addListener(SWT.MouseHover, listener);
        
        viewer.getTree().addKeyListener(new DeleteKeyListener(this));
    }
    
    
    @Override
    public void widgetDefaultSelected(SelectionEvent event) {
        // A double-click or Return selects the row and then opens its details.
        this.handleSelection((TreeItem)event.item);
        
        controller.openDetails();
    }

    @Override
    public void widgetSelected(SelectionEvent event) {
        this.handleSelection((TreeItem)event.item);
    }
    
    @Override
    public void mouseDown(MouseEvent e) {
        // A click on empty space clears the selection here and in the parent.
        TreeItem selection = viewer.getTree().getItem( new Point(e.x, e.y) );
        if (selection == null){
            clearSelection();
        }
    }
    
    @Override
    public final void insertRow(final TreeEvent event) {
        parentEditor.viewer.insertItem( (PortfolioPosition)event.getData() );
    }
    
    @Override
    public final void removeRow(final TreeEvent event) {
        parentEditor.viewer.removeItem( (PortfolioPosition)event.getData() );
    }
    
    
    public final void setParentEditor(PortfolioTreeEditor parentEditor) {
        this.parentEditor = parentEditor;
    }
    
    
    /**
     * Looks for the row whose data equals the given position among the top-level items and their
     * direct children; deeper levels aren't searched. With no match, or with null, both the viewer
     * and the tree are deselected.
     */
    final void selectRow(PortfolioPosition data) {
        TreeItem selection = null;
        if (data != null){
            PortfolioPosition ps = data;
            outer:
            for (TreeItem item : viewer.getTree().getItems()) {
                PortfolioPosition trData = (PortfolioPosition)item.getData();
                if (trData != null){
                    if (trData.equals(ps)){
                        selection = item;
                        break;
                    }
                }
                // Check for multi item
                if (item.getItemCount() > 0){
                    for (TreeItem multiItem : item.getItems()) {
                        trData = (PortfolioPosition)multiItem.getData();
                        if (trData != null){
                            if (trData.equals(ps)){
                                selection = multiItem;
                                // The labelled break leaves both loops once a child matches.
                                break outer;
                            }
                        }
                    }                        
                }
            }
        }
        
        if (selection == null){
            viewer.setSelection(null, false);
            viewer.getTree().deselectAll();
        } else{
            StructuredSelection event = new StructuredSelection(selection.getData());
            viewer.setSelection(event, false);
        }
        
        // Runs even when nothing matched, so the controller state resets to EMPTY.
        updateEditor(selection);
    }
    
    private void handleSelection(TreeItem item) {
        if (item == null) {
            clearSelection();
        } else {
            PortfolioPosition portfolioItem = (PortfolioPosition)item.getData();
            updateEditor(item);
            
            // Mirrors the selection onto the parent editor. A summary row also opens the portfolio
            // chart and a cash row does nothing more. Any other row adds its matching transaction
            // of the default types to the controller's history.
            parentEditor.selectRow(portfolioItem);
            if (item.getData() instanceof PortfolioStockSummary){
                PlatformUtil.showPortfolioChart(controller.getPortfolio());
            } else if (item.getData() instanceof PortfolioCashRow){
                // do nothing.    
            } else {
                TransactionType2[] shortList = PortfolioTransaction3.DEFAULT_TYPES;
                PortfolioTransaction3 pt = controller.getPortfolio().findTransaction(portfolioItem, shortList ); 
                controller.addTransactionToHistory(pt);
            }
        }    
    }
    
    private void clearSelection() {
        selectRow( (PortfolioPosition)null );
        parentEditor.selectRow( (PortfolioPosition)null );
    }
    
    
    /**
     * Sets the state first, then the selected item, then refreshes menus and chart, so the last
     * step sees both values.
     */
    private void setEditorState(SelectionState state, PortfolioPosition portfolioItem) {
        controller.setSelectionState(state);
        controller.setSelectedItem(portfolioItem);
        controller.updateMenusAndChart(state);
    }
    
    
    /**
     * Routes by row type: null gives EMPTY with no item, a valued stock gives EMPTY with its item,
     * and a displayable position gives SELECTION. Any other row gets an editable Text over column
     * 0, filled with the cell's current text and fully selected so that typing replaces it.
     */
    void updateEditor(final TreeItem item) {
        disposeEditor();
               
        if (item == null) {
            setEditorState(SelectionState.EMPTY, null);
        } else if (item.getData() instanceof ValuedStock){
            setEditorState(SelectionState.EMPTY, (PortfolioPosition)item.getData());
            
        } else if (((PortfolioPosition)item.getData()).isDisplayable()){
            setEditorState(SelectionState.SELECTION, (PortfolioPosition)item.getData());
            
        } else {
            
            final Text editor = new Text(viewer.getTree(), SWT.NONE);
            editor.setText(item.getText(0));    // Use column 0
            editor.addTraverseListener(new EditorTraverseListener(this));
            editor.addKeyListener(new NavigateKeyListener(this));
            editor.selectAll();
            editor.setFocus();
            treeEditor.setEditor(editor, item, 0);
            setEditorState(SelectionState.EMPTY, (PortfolioPosition)item.getData());
        }
    }
    
    /**
     * Does nothing when no editor control is attached, so callers may invoke it before every new
     * editor or selection.
     */
    final void disposeEditor() {
        Control oldEditor = treeEditor.getEditor();
        if (oldEditor != null){ 
            logger.info("Displose editor.");
            oldEditor.dispose();
        }
    }
    

}

/*
 * Drag source for the folder tree. dragStart decides whether a drag may begin and stores the
 * dragged TreeItem in a one-slot array shared with its creator, dragSetData turns that item into a
 * TransferItem, and dragFinished clears the slot.
 */
package com.portfolio;

import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.widgets.TreeItem;

final class PortfolioDragSourceListener implements DragSourceListener {
    private PortfolioTreeDndHandler owner;
    private TreeItem [] items;
    
    PortfolioDragSourceListener(final PortfolioTreeDndHandler d, final TreeItem[] dragSourceItems) {
        super();
        
        this.owner = d;
        this.items = dragSourceItems;
    } // constructor

    public final void dragStart(final DragSourceEvent event) {
        final TreeItem[] selection = owner.treeViewer.getTree().getSelection();
        
        // Only the first selected item is dragged, and top-level rows cannot start a drag.
        if (selection.length > 0 && !((selection[0]).getData() instanceof TopLevelRow)) {
            event.doit = true;
            this.items[0] = selection[0];
        }
        else {
            event.doit = false;
        }
    } // dragStart

    public final void dragSetData(final DragSourceEvent event) {
        final TransferItem transferItem = new TransferItem();
        
        transferItem.className = this.items[0].getData().getClass().getName();
        // The row data is cast to Portfolio2 to read its database id.
        transferItem.dbId = ((Portfolio2) this.items[0].getData()).getId();

        event.data = new TransferItem[] {transferItem};
    } // dragSetData

    public final void dragFinished(final DragSourceEvent event) {
        this.items[0] = null;
    } // dragFinished
} // class PortfolioDragSourceListener

package com.portfolio;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.TreeItem;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Drag and drop implementations for the portfolio column view.
 */
public class PortfolioTreeDndHandler  {

    final static Logger log = LoggerFactory.getLogger (PortfolioTreeDndHandler.class);

    /** Reference to the application context. */
    FolderController controller;
    
    /** Reference to the current portfolioViewer object. */
    final TreeViewWrapper treeViewer;


    /**
     * Rows can be dragged out of the tree only as Folder items and only as a move. Drops accept
     * five types, as a move or a copy.
     */
    public PortfolioTreeDndHandler(final FolderController app, final TreeViewWrapper portfolioViewer) {
        this.controller = app;
        this.treeViewer = portfolioViewer;

        final Transfer[] types = new Transfer[] {FolderTransferType.getInstance()}; 
        final DragSource ds = new DragSource (this.treeViewer.getTree(), DND.DROP_MOVE);
        ds.setTransfer(types);

        // One-element holder shared with the drag listener, which keeps the dragged row here
        // between dragStart and dragFinished.
        final TreeItem [] dragSourceItem = new TreeItem[1];
        ds.addDragListener(new PortfolioDragSourceListener(this, dragSourceItem));
        
        final Transfer[] typesIn = new Transfer[] {FolderTransferType.getInstance(),
                                                   WatchlistTransferType.getInstance(), // Transfer from the Watchlist screen
                                                   PortfolioTransferType.getInstance(), // Transfer from the Portfolio screen
                                                   PortfolioHistoryTransferType.getInstance(), // Transfer from the history screen
                                                   SymbolSearchTransferType.getInstance()}; 

        // Copy is allowed here for search results, which the drop adapter always turns into a
        // copy.
        final DropTarget target = new DropTarget(treeViewer.getTree(), DND.DROP_MOVE | DND.DROP_COPY);
        target.setTransfer(typesIn);
        target.addDropListener(new PortfolioDropTargetAdapter(this));
    } // constructor
} // class PortfolioTreeDndHandler

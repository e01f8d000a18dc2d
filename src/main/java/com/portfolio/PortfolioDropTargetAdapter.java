/*
 * Drop target for the folder tree that handles five transfer types: folder items, watchlist
 * entries, portfolio positions, portfolio history and searched symbols. dragEnter and
 * dragOperationChanged record the operation in defaultOperation. dragOver and the two feedback
 * helpers set insert or select feedback and grant or refuse the drop by row type. dropAccept
 * refuses drops with no target row or the wrong row type, and drop performs the change through the
 * FolderController and the target row's own controller.
 */
package com.portfolio;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TreeItem;

final class PortfolioDropTargetAdapter extends DropTargetAdapter {
    private PortfolioTreeDndHandler owner;
    /**
     * Starts as DROP_DEFAULT and is overwritten on each enter, operation change or leave; the
     * feedback helpers copy it into event.detail when they grant a drop.
     */
    private int defaultOperation = DND.DROP_DEFAULT;

    PortfolioDropTargetAdapter(final PortfolioTreeDndHandler d) {
        super();
        
        this.owner = d;
    } // constructor

    /**
     * Runs when the pointer enters the tree; symbol searches are switched to a copy, and other
     * types keep the operation SWT proposes.
     */
    public final void dragEnter(final DropTargetEvent event) {
        if (SymbolSearchTransferType.getInstance().isSupportedType(event.currentDataType)) {
            event.detail = DND.DROP_COPY;
        }
        
        // Remembering detail here lets dragOver restore the chosen operation after an earlier call
        // has set it to DROP_NONE.
        this.defaultOperation = event.detail;
    } // dragEnter

    /**
     * Called when you press ctrl or shift - essentially allows you to determine what sort the drop is going to be. 
     */
    public final void dragOperationChanged(final DropTargetEvent event) {
        // Symbol searches are forced to a copy again here because a modifier key press changes
        // event.detail.
        if (SymbolSearchTransferType.getInstance().isSupportedType(event.currentDataType)) {
            event.detail = DND.DROP_COPY;
        }

        this.defaultOperation = event.detail;

        // Essentially, the Search screen has it's own custom one.
        if (SymbolSearchTransferType.getInstance().isSupportedType(event.currentDataType)) {
            // Feedback is recomputed with the new operation; folder items are left as they are
            // here.
            setPortfolioFeedback(event);
        }
        else if (WatchlistTransferType.getInstance().isSupportedType(event.currentDataType)) {
            setPortfolioFeedback(event);
        }
        else if (PortfolioTransferType.getInstance().isSupportedType(event.currentDataType)
                || PortfolioHistoryTransferType.getInstance().isSupportedType(event.currentDataType)) {
            setFolderFeedback(event);
        }
    } // dragOperationChanged

    public final void dragLeave(final DropTargetEvent event) {
        event.feedback = DND.FEEDBACK_NONE;
        // Clearing detail on leave also resets defaultOperation to DROP_NONE until the next
        // dragEnter.
        event.detail = DND.DROP_NONE;

        this.defaultOperation = event.detail;
    } // dragLeave

    /**
     * Called repeatedly while the pointer moves. Folder items get insert-before or insert-after
     * feedback, and the other types are granted or refused by row type.
     */
    public final void dragOver(final DropTargetEvent event) {
        // Folder items may only be dropped onto the portfolio tree control.
        if (FolderTransferType.getInstance().isSupportedType(event.currentDataType)) {
            event.feedback = DND.FEEDBACK_EXPAND | DND.FEEDBACK_SCROLL;
    
            // With no row under the pointer only expand and scroll feedback are set, and detail
            // keeps its value.
            if (event.item != null) {
                final TreeItem item = (TreeItem)event.item;
    
                // Event coordinates are display-relative, so they are mapped into the tree before
                // comparing with the row bounds.
                final Point pt = Display.getCurrent().map(null, this.owner.treeViewer.getTree(), event.x, event.y);
                final Rectangle bounds = item.getBounds();
    
                // The top third of a row means insert before and the rest insert after. For a row
                // at y 40 with height 18 the cutoff is 46, so a pointer at 44 gets INSERT_BEFORE
                // and one at 50 gets INSERT_AFTER.
                if (pt.y < bounds.y + bounds.height / 3) {
                    event.feedback |= DND.FEEDBACK_INSERT_BEFORE;
                }
                else {
                    event.feedback |= DND.FEEDBACK_INSERT_AFTER;
                }
            }
        }

        // You can drop searched symbols.
        else if (SymbolSearchTransferType.getInstance().isSupportedType(event.currentDataType)) {
            setPortfolioFeedback(event);
        }
        // Or transferred FolderViewer items (watchlist or portfolio entries).. 
        else if (WatchlistTransferType.getInstance().isSupportedType(event.currentDataType)) {
            setPortfolioFeedback(event);
        }
        else if (PortfolioTransferType.getInstance().isSupportedType(event.currentDataType)
                || PortfolioHistoryTransferType.getInstance().isSupportedType(event.currentDataType)) {
            setFolderFeedback(event);
        }
        else {
            // Any other transfer type gets no feedback and no operation.
            event.feedback = DND.FEEDBACK_NONE;
            event.detail = DND.DROP_NONE;
        }
    } // dragOver

    /** Indicate drag operation is allowed. */
    private void setPortfolioFeedback(final DropTargetEvent event) {
        // The drop is first granted with defaultOperation, and the checks below only ever take it
        // away, so a top-level row or empty space ends at DROP_NONE.
        event.feedback = DND.FEEDBACK_SCROLL | DND.FEEDBACK_EXPAND | DND.FEEDBACK_SELECT;
        event.detail = this.defaultOperation;

        // No item below, then you can't drop.
        if (event.item == null) {
            event.feedback = DND.FEEDBACK_NONE;
            event.detail = DND.DROP_NONE;
        }
        // The item isnt one of a Portfolio entity then reject the drop. 
        else if (!(event.item.getData() instanceof WatchlistModel)
                && !(event.item.getData() instanceof PortfolioModel)) {
            event.feedback = DND.FEEDBACK_NONE;
            event.detail = DND.DROP_NONE;
        }
    } // setPortfolioFeedback


    /** Indicate a drag operation is allowed. Similar to {@link #setPortfolioFeedback(DropTargetEvent)}, but only portfolios accept the drop. */
    private void setFolderFeedback(final DropTargetEvent event) {
        // Same grant-then-revoke order as setPortfolioFeedback, used for position and history
        // transfers, so watchlist rows refuse them as well.
        event.feedback = DND.FEEDBACK_SCROLL | DND.FEEDBACK_EXPAND | DND.FEEDBACK_SELECT;
        event.detail = this.defaultOperation;

        // No item below, then you can't drop.
        if (event.item == null) {
            event.feedback = DND.FEEDBACK_NONE;
            event.detail = DND.DROP_NONE;
        }
        // The item isnt a portfolio then reject the drop. 
        else if (!(event.item.getData() instanceof PortfolioModel)) {
            event.feedback = DND.FEEDBACK_NONE;
            event.detail = DND.DROP_NONE;
        }
    } // setFolderFeedback


    /** Called before the drop takes place, to allow for a custom drop directive. */
    public final void dropAccept(final DropTargetEvent event) {
        // Folder-item drops skip these checks and keep the detail set by dragOver. The other four
        // types are refused unless the row under the pointer holds a watchlist or portfolio model.
        if (WatchlistTransferType.getInstance().isSupportedType(event.currentDataType)
                || PortfolioTransferType.getInstance().isSupportedType(event.currentDataType)
                || PortfolioHistoryTransferType.getInstance().isSupportedType(event.currentDataType)
                || SymbolSearchTransferType.getInstance().isSupportedType(event.currentDataType)) {
            // Do not allow if we have nothing to drop on.
            if (event.item == null) {
                // Both refusals log the same info message.
                event.detail = DND.DROP_NONE;
                PortfolioTreeDndHandler.log.info("Drop refused!");
            }
            else {
                final Object data = event.item.getData();

                // Do not allow if we are not dropping on a portfolio or watchlist.
                if (!(data instanceof WatchlistModel) && !(data instanceof PortfolioModel)) {
                    event.detail = DND.DROP_NONE;
                    PortfolioTreeDndHandler.log.info("Drop refused!");
                }
            }
        }
    } // dropAccept


    /**
     * Exact name match only, so a subclass of WatchlistModel gives false.
     */
    private static boolean isWatchlistClassName(final String className) {
        if (WatchlistModel.class.getName().equals(className)) {
            return true;
        }
        return false;
    }


    /**
     * Handles each transfer type in its own branch. Every branch reads only the first TransferItem
     * of event.data, and a refused drop is signalled by setting event.detail to DROP_NONE before
     * returning.
     */
    public final void drop(final DropTargetEvent event) {
        // A drop without data is refused before any type is checked.
        if (event.data == null) {
            event.detail = DND.DROP_NONE;
            return;
        }

        if (FolderTransferType.getInstance().isSupportedType(event.currentDataType)) {
        	final TransferItem[] data = (TransferItem[]) event.data;

        	final int dbId = data[0].dbId;

        	// An item whose dbId is -1 is refused.
        	if (dbId == -1) {
                event.detail = DND.DROP_NONE;
                return;
            }

        	final String className = data[0].className;

            // With no row under the pointer, the position is judged against the tree's client
            // area. A pointer above its top edge takes the insert-first path, which is
            // removeFolderItem for a watchlist and reorderFolderItem otherwise. Anywhere else it
            // takes the insert-last path, addFolderItem or updateFolderItem.
            if (event.item == null) {
                final Point pt = Display.getCurrent().map(null, this.owner.treeViewer.getTree(), event.x, event.y);
                final Rectangle bounds = this.owner.treeViewer.getTree().getClientArea();

                // Insert first 
                if (pt.y < bounds.y) {
                	PortfolioTreeDndHandler.log.info("insert first.");
                    if (isWatchlistClassName(className)) {
                        this.owner.controller.removeFolderItem(dbId);
                    }
                    else {
                    	PortfolioTreeDndHandler.log.info("movePortfolioFirst({})", dbId);
                        this.owner.controller.reorderFolderItem(dbId);
                    }
                }
                // Insert last.
                else {
                	PortfolioTreeDndHandler.log.info("insert last.");
                    if (isWatchlistClassName(className)) {
                        this.owner.controller.addFolderItem(dbId);
                    }
                    else {
                    	PortfolioTreeDndHandler.log.info("movePortfolioLast({})", dbId);
                        this.owner.controller.updateFolderItem(dbId);
                    }
                }
            }
            else {
                final TreeItem item  = (TreeItem) event.item;

                final Point pt = Display.getCurrent().map(null, this.owner.treeViewer.getTree(), event.x, event.y);
                final Rectangle bounds = item.getBounds();

                // Watchlists dropped on a watchlist row use the same top-third rule as dragOver,
                // calling addWatchlist in the top third and removeWatchlist below it; on any other
                // row they take the insert-first call.
                if (isWatchlistClassName(className)) {
                    // Is it a watchlist, then drop it in the appropriate place according to where the mouse dropped it.
                    if (item.getData() instanceof WatchlistModel) {
                        final WatchlistModel watchlistItem = (WatchlistModel) item.getData();

                        // Same top-third cutoff as in dragOver, measured on the mapped drop point.
                        if (pt.y < bounds.y + bounds.height / 3) {

                            PortfolioTreeDndHandler.log.debug("insert before {}, {}.", item.getText(), watchlistItem.getId());
                            this.owner.controller.addWatchlist(dbId, watchlistItem);
                        }
                        else {
                            // Drop the watchlist after the current row.
                            PortfolioTreeDndHandler.log.debug("insert after {}, {}.", item.getText(), watchlistItem.getId());
                            this.owner.controller.removeWatchlist(dbId, watchlistItem);
                        }
                    }
                    else {
                        // Otherwise just insert first.
                        PortfolioTreeDndHandler.log.debug("not WMB: {},{}", item.getText(), item.getData().getClass().getName());
                        PortfolioTreeDndHandler.log.info("insert first.");
                        this.owner.controller.removeFolderItem(dbId);
                    }
                }
                else {
                    // Other items dropped on a portfolio row use the top-third rule with
                    // addPortfolio or removePortfolio. On the portfolios heading they go first,
                    // and on any other row they go last.
                    if (item.getData() instanceof PortfolioModel) {
                        final PortfolioModel portfolioItem = (PortfolioModel) item.getData();

                        if (pt.y < bounds.y + bounds.height / 3) {
                            PortfolioTreeDndHandler.log.debug("movePortfolioBefore({},'{}')", dbId, portfolioItem.getName());
                            this.owner.controller.addPortfolio(dbId, portfolioItem);
                        }
                        else {
                            PortfolioTreeDndHandler.log.debug("movePortfolioAfter({},'{}')", dbId, portfolioItem.getName());
                            this.owner.controller.removePortfolio(dbId, portfolioItem);
                        }
                    }
                    else if (item.getData() instanceof PortfoliosTopLevelRow) {
                    	PortfolioTreeDndHandler.log.info("movePortfolioFirst({})", dbId);
                        this.owner.controller.reorderFolderItem(dbId);
                    }
                    else {
                    	PortfolioTreeDndHandler.log.info("movePortfolioLast({})", dbId);
                        this.owner.controller.updateFolderItem(dbId);
                    }
                }
            }
        }
        else if (WatchlistTransferType.getInstance().isSupportedType(event.currentDataType)) {
        	final TransferItem[] data = (TransferItem[]) event.data;

        	final TransferItem model = data[0];

            if (model.dbId == -1) {
                event.detail = DND.DROP_NONE;
                return;
            }

            // The target row decides the action: a watchlist row receives a copy of the item, and
            // a portfolio row receives a new item prepared for its symbol.
            final Object targetItem = ((TreeItem) event.item).getData();

            if (targetItem instanceof WatchlistModel) {
            	final WatchlistModel watchlistItem = (WatchlistModel) ((TreeItem) event.item).getData();

                final WatchlistView v = (WatchlistView) this.owner.controller.getController(watchlistItem);
                // The item is looked up by the dragged id through the target watchlist's DAO.
                final WatchlistItem2 i = ((Section) v).model.getWatchlistItemDao().findById(model.dbId);

                // Create the new entity and transfer the relevant details from the watchlist item - create a copy.
                WatchlistItem wi = ((WatchlistView) v).getModel().getEmptyItem();
                // An empty item from the target model receives the looked-up item's copy as its
                // backer before it is added.
                wi.setBacker(i.copy());
                
                // Add the model into the watchlist model
                v.addItem(wi);
            }
            else if (targetItem instanceof PortfolioModel) {
            	// Unlike the watchlist branch, the item is looked up through the
            	// FolderController's own model DAO, and the portfolio controller is fetched for
            	// the target row.
            	final WatchlistItem2 wi = ((Section) this.owner.controller).model.getWatchlistItemDao().findById(model.dbId);

                final String symbol = wi.getSymbol2();
                final PortfolioModel portfolioModel = (PortfolioModel) ((TreeItem) event.item).getData();
                final PortfolioController pc = (PortfolioController)this.owner.controller.getController(portfolioModel);

                // A non-zero watchStart is passed on as the price, so a watchStart of 40 prepares
                // the item at 40; zero falls back to the symbol-only call.
                if (wi.watchStart != 0) {
                	pc.prepareItemWithPrice(symbol, wi.watchStart);
                }
                else {
                	pc.prepareItemForSymbol(symbol);
                }

                // Reporting DROP_COPY tells the drag source the data was copied, whatever
                // operation was chosen.
                event.detail = DND.DROP_COPY;
            }
        }
        // Portfolio items can only be dropped onto a portfolio. NOT folders.
        else if (PortfolioTransferType.getInstance().isSupportedType(event.currentDataType)) {
        	// The TransferItem carries the source portfolio id in parentId and the dragged ids in
        	// subIds.
        	final TransferItem item = ((TransferItem[]) event.data)[0];
        	PortfolioTreeDndHandler.log.info("Got a good Portfolio drop: {}", item.toString());

        	final PortfolioModel targetPortfolio = (PortfolioModel) ((TreeItem) event.item).getData();
            final PortfolioController v = (PortfolioController) this.owner.controller.getController(targetPortfolio);

            ObservableStock primaryStock = null;

            // A drop onto the portfolio the items came from is refused, comparing the target's id
            // with the TransferItem's parentId.
            if (targetPortfolio.getId() == item.parentId) {
            	PortfolioTreeDndHandler.log.info("Drop from self on self so ignoring.");
                event.detail = DND.DROP_NONE;
                return;
            }

            // [0] - positions
            // [1] - transactions
            String[] parts = item.subIds.split(";");

            // positions
            if(item.dbId != -1) {
                // A dbId other than -1 names a single position, and parts[0] is then ignored.
                // Otherwise parts[0] lists comma-separated position ids, so subIds "12,15;40"
                // gives positions 12 and 15 and transaction 40.
                int id = item.dbId;
                final Transaction t2 = ((Section) v).model.getPortfolioItemDao().findById(id);

                ObservableStock stock;

                // A move reuses the dragged object, anything else works on a copy.
                if (event.detail == DND.DROP_MOVE) {
                    stock = v.getPortfolio().wrapItem(t2);
                }
                else {
                    stock = v.getPortfolio().wrapItem(t2.copy());
                }

                // The wrapped position is re-parented to the target portfolio and saved before it
                // is added to that portfolio's model.
                stock.setParentId(v.getPortfolio().getId());
                stock.save();
                
                // Add the model into the portfolio model
                v.getPortfolio().addItem(stock);

                // Remember this so we can pass to the portfolio controller.
                primaryStock = stock;
            }
            else {
                // Empty entries, as in subIds ";40", are skipped explicitly.
                for (String string : parts[0].split(",")) {
                    if (string.isEmpty()) {
                        continue;
                    }
                	final int id = Integer.valueOf(string);
                    final Transaction t2 = ((Section) v).model.getPortfolioItemDao().findById(id);

                    ObservableStock stock;

                    // A move reuses the dragged object, anything else works on a copy.
                    if (event.detail == DND.DROP_MOVE) {
                        stock = v.getPortfolio().wrapItem(t2);
                    }
                    else {
                        stock = v.getPortfolio().wrapItem(t2.copy());
                    }

                    stock.setParentId(v.getPortfolio().getId());
                    stock.save();
                    
                    // Add the model into the portfolio model
                    v.getPortfolio().addItem(stock);

                    // Remember this so we can pass to the portfolio controller.
                    primaryStock = stock;
                }
            }

            // transactions
            if (parts.length > 1) {
                // Transaction ids that fail to parse, including the empty string, are skipped by
                // the catch below. Each parsed one is created, re-parented, performed and added,
                // and cash is applied only when getCashAffected is not null.
                for (String string : parts[1].split(",")) {
                    try {
                    	final int id = Integer.valueOf(string);
                        final PortfolioTransaction2 t2 = ((Section) v).model.getTransactionDao().findById(id);

                        PortfolioTransaction pt;

                        // A move reuses the dragged object, anything else works on a copy.
                        if (event.detail == DND.DROP_MOVE) {
                            pt = v.getPortfolio().createTransaction(t2);
                        }
                        else {
                            pt = v.getPortfolio().createTransaction(t2.copy());
                        }

                        pt.setParentId(v.getPortfolio().getId());
                        pt.perform();

                        // We've already created the portfolio item, now tag this on.
                        v.getPortfolio().addTransaction(pt);

                        if (pt.getCashAffected() != null) {
                            // Parameter is if this transaction is a Cash-In
                            v.getPortfolio().applyCash(pt, pt.getCashAffected());
                        }
                    }
                    catch (NumberFormatException nfe) {

                    }
                }
            }

            // primaryStock holds the last position added, so with several positions only that one
            // is attached; it stays null when no position was added.
            if (primaryStock != null) {
                v.attachItemToPosition((PortfolioPosition) primaryStock, null);
            }
            // refreshAll runs even when nothing was added.
            v.refreshAll();
        }
        else if (PortfolioHistoryTransferType.getInstance().isSupportedType(event.currentDataType)) {
        	final TransferItem item = ((TransferItem[]) event.data)[0];
        	PortfolioTreeDndHandler.log.info("Got a good Portfolio drop: {}", item.toString());

        	final PortfolioModel pm = (PortfolioModel) ((TreeItem) event.item).getData();
            final PortfolioController v = (PortfolioController) this.owner.controller.getController(pm);

            // Same self-drop check as for positions.
            if (pm.getId() == item.parentId) {
            	PortfolioTreeDndHandler.log.info("Drop from self on self so ignoring.");
                event.detail = DND.DROP_NONE;
                return;
            }

            // [0] - transactions
            // [1] - positions
            String[] parts = item.subIds.split(";");

            // transactions
            for (String string : parts[0].split(",")) {
                // Here transactions are processed before positions, and ids that fail to parse,
                // including empty ones, are skipped by the catch.
                try {
                	int id = Integer.valueOf(string);
                    PortfolioTransaction2 history = ((Section) v).model.getTransactionDao().findById(id);

                    PortfolioTransaction p2;

                    // A move reuses the dragged object, anything else works on a copy.
                    if (event.detail == DND.DROP_MOVE) {
                        p2 = v.getPortfolio().createTransaction(history);
                    }
                    else {
                        p2 = v.getPortfolio().createTransaction(history.copy());
                    }

                    p2.setParentId(v.getPortfolio().getId());
                    // perform is called before addTransaction and applyCash, the same order as in
                    // the position transfer branch.
                    p2.perform();

                    // We've already created the portfolio item, now tag this on.
                    v.getPortfolio().addTransaction(p2);

                    if (p2.getCashAffected() != null) {
                        // Parameter is if this transaction is a Cash-In
                        v.getPortfolio().applyCash(p2, p2.getCashAffected());
                    }
                }
                catch (NumberFormatException nfe) {

                }
            }

            // positions
            if (parts.length > 1) {
                // Remember this so we can pass to the portfolio controller.
                ObservableStock primaryStock = null;

                // Positions come only from parts[1]; without a second part no position is
                // attached.
                for (String string : parts[1].split(",")) {
                    try {
                    	final int id = Integer.valueOf(string);
                        final Transaction tx = ((Section)  v).model.getPortfolioItemDao().findById(id);

                        // A move reuses the dragged object, anything else works on a copy.
                        ObservableStock stock;
                        if (event.detail == DND.DROP_MOVE) {
                            stock = v.getPortfolio().wrapItem(tx);
                        }
                        else {
                            stock = v.getPortfolio().wrapItem(tx.copy());
                        }

                        // We've already created the portfolio unit. Now tag this on.
                        stock.setParentId(v.getPortfolio().getId());
                        stock.save();
                        
                        // Add the model into the portfolio model
                        v.getPortfolio().addItem(stock);

                        // only set with valid positions.
                        primaryStock = stock;
                    }
                    catch (NumberFormatException nfe) {

                    }
                }

                // Only attach when we have positions.
                if (primaryStock != null) {
                    // The last position that parsed and loaded is attached, so ids "7,x,9" attach
                    // 9.
                    v.attachItemToPosition((PortfolioPosition) primaryStock, null);
                }
            }

            v.refreshAll();
        }
        // You can only drop searched symbols
        else if (SymbolSearchTransferType.getInstance().isSupportedType(event.currentDataType)) {
        	// For symbol searches the className field is passed on as the symbol, to the target
        	// watchlist's addSymbol or to the target portfolio's prepareItemForSymbol.
        	final String item = ((TransferItem[]) event.data)[0].className;

        	final Object o = ((TreeItem) event.item).getData();

        	if (o instanceof WatchlistModel) {
        		final WatchlistModel watchlistItem = (WatchlistModel) ((TreeItem) event.item).getData();
                final WatchlistView v = (WatchlistView) this.owner.controller.getController(watchlistItem);

                v.addSymbol(item);
        	}
        	else if (o instanceof PortfolioModel) {
        		final PortfolioModel portfolio = (PortfolioModel) ((TreeItem) event.item).getData();
                final PortfolioController v = (PortfolioController) this.owner.controller.getController(portfolio);

                v.prepareItemForSymbol(item);
        	}
        }
        else {
            // Transfer types not handled above end as DROP_NONE.
            event.detail = DND.DROP_NONE;
        }
    } // drop
} // class PortfolioDropTargetAdapter

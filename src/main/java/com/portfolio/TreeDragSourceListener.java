/*
 * Handles drags that start in the portfolio tree. dragStart allows a drag of the first selected
 * item only when it is an ObservablePosition, or a backed ObservableStock with no parent
 * multi-item model, and stores that item in the shared slot. dragSetData describes the item, its
 * sub-items and their transactions in a TransferItem. On a move, dragFinished removes the item and
 * its transactions. Only selection[0] is dragged, even when several items are selected.
 */
package com.portfolio;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.widgets.TreeItem;

final class TreeDragSourceListener implements DragSourceListener {
   /**
    * Slot 0 holds the item being dragged; the array comes from the handler and is shared.
    */
   private TreeItem[] items;
   private TreeDragDropHandler handler;

   TreeDragSourceListener(TreeDragDropHandler handler, TreeItem[] items) {
      this.handler = handler;
      this.items = items;
   }

   public final void dragStart(DragSourceEvent event) {
      TreeItem[] selection;
      if((selection = handler.view.getTree().getSelection()).length > 0) {
         Object data;
         if((data = selection[0].getData()) instanceof ObservablePosition) {
            event.doit = true;
         } else if(data instanceof ObservableStock && ((ObservableStock)data).isBacked() && ((ObservableStock)data).getParentMultiItemModel() == null) {
            event.doit = true;
         } else {
            event.doit = false;
         }

         // Slot 0 is set only for an accepted drag, so a refused drag leaves the earlier value in
         // place.
         if(event.doit) {
            this.items[0] = selection[0];
            TreeDragDropHandler.log.debug("starting drag of {}", data.getClass().getSimpleName());
         }

      } else {
         event.doit = false;
      }
   }

   public final void dragSetData(DragSourceEvent event) {
      TransferItem by = new TransferItem();
      // The stored item's data is cast to PortfolioPosition, so this relies on both accepted kinds
      // being positions.
      PortfolioPosition data = (PortfolioPosition)items[0].getData();
      by.className = data.getClass().getName();
      by.dbId = data.getId();
      by.parentId = data.getParentId();
      // subIds takes the form "itemIds;transactionIds", the reverse of the table drag's order.
      // Each half is joined by Strings.join and is empty when nothing was found.
      ArrayList transactionIds = new ArrayList();
      ArrayList itemIds = new ArrayList();
      // A group lists each sub-item's id plus the id of the transaction found for it; a single
      // position lists only its own transaction and no item ids.
      if(data instanceof PositionGroup) {
         for (PortfolioPosition subItem : (List<PortfolioPosition>) ((PositionGroup) data).getSubItems()) {
            itemIds.add(Integer.valueOf(subItem.getId()));
            PortfolioTransaction3 transaction;
            if ((transaction = handler.controller.getPortfolio().findTransactionFor(subItem)) != null) {
               transactionIds.add(Integer.valueOf(transaction.getId()));
            }
         }
      } else {
         PortfolioTransaction3 transaction;
         if((transaction = handler.controller.getPortfolio().findTransactionFor(data)) != null) {
            transactionIds.add(Integer.valueOf(transaction.getId()));
         }
      }

      by.subIds = Strings.join(itemIds) + ";" + Strings.join(transactionIds);
      event.data = new TransferItem[]{by};
      TreeDragDropHandler.log.debug("set drag data to {}", event.data);
   }

   public final void dragFinished(DragSourceEvent event) {
      switch(event.detail) {
      case DND.DROP_COPY:
         TreeDragDropHandler.log.debug("finished with DROP_COPY");
         break;
      case DND.DROP_MOVE:
         // The item is removed from the portfolio before its transactions are looked up, so
         // findTransactionFor runs on items already removed.
         PortfolioPosition data = (PortfolioPosition)items[0].getData();
         handler.controller.getPortfolio().removeItem(data);
         // Each transaction found is reversed first if its cash-affected flag is non-null, using
         // that flag's value, and is then removed; sub-items with no transaction are skipped.
         if(data instanceof PositionGroup) {
            for (PortfolioPosition subItem : (List<PortfolioPosition>) ((PositionGroup) data).getSubItems()) {
               PortfolioTransaction3 transaction;
               if((transaction = handler.controller.getPortfolio().findTransactionFor(subItem)) != null) {
                  if(transaction.getCashAffected() != null) {
                     handler.controller.reverseTransaction(transaction, transaction.getCashAffected().booleanValue());
                  }

                  handler.controller.getPortfolio().removeTransaction(transaction);
               }
            }
         } else {
            PortfolioTransaction3 transaction;
            if((transaction = handler.controller.getPortfolio().findTransactionFor(data)) != null) {
               if(transaction.getCashAffected() != null) {
                  handler.controller.reverseTransaction(transaction, transaction.getCashAffected().booleanValue());
               }

               handler.controller.getPortfolio().removeTransaction(transaction);
            }
         }

         // A single refresh runs after all removals.
         handler.controller.refreshAfterSync();
         TreeDragDropHandler.log.debug("finished with DROP_MOVE");
      }

      // Cleared after every drag, whether it ended as a copy, a move or neither.
      items[0] = null;
   }
}

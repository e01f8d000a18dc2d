/*
 * Handles drags that start in the transaction table. dragStart widens the selection to every
 * transaction the portfolio reports as related, reselects the matching rows and keeps them in
 * items. dragSetData packs those rows' transaction ids and their positions' ids into one
 * TransferItem. On a move, dragFinished removes those positions and transactions from the model
 * and refreshes. All three methods share items, so dragSetData and dragFinished rely on an earlier
 * successful dragStart.
 */
package com.portfolio;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.widgets.TableItem;

final class TableDragSourceListener implements DragSourceListener {
   /**
    * Rows captured by the last successful dragStart; null until then.
    */
   private TableItem[] items;
   private TableDragHandler handler;

   /**
    * The byte argument is not read; the package-private constructor at the end of the class
    * delegates here with 0.
    */
   private TableDragSourceListener(TableDragHandler handler, byte ignored) {
      this.handler = handler;
      this.items = null;
   }

   public final void dragStart(DragSourceEvent event) {
      TableItem[] selection;
      // With nothing selected the drag is refused and items keeps its earlier value.
      if((selection = this.handler.table.getTable().getSelection()).length > 0) {
         // A set, so a transaction that is both selected and related to another selected one is
         // counted once.
         Set set = new HashSet();
         for (TableItem selected : selection) {
            PortfolioTransaction3 data = (PortfolioTransaction3) selected.getData();
            set.addAll(TableDragSourceListener.this.handler.controller.getPortfolio().findRelatedTransactions(data));
            set.add(data);
         }

         // The id list is built only when debug logging is on.
         if(TableDragHandler.log.isDebugEnabled()) {
            List list = new ArrayList();
            for (Object aSet : set) {
               PortfolioTransaction3 portfolioTransaction3 = (PortfolioTransaction3) aSet;
               list.add(portfolioTransaction3.getId());
            }

            TableDragHandler.log.debug("transIds={}", Strings.join(list));
         }

         // Reselecting shows in the table what will actually be dragged, including related
         // transactions the user did not select.
         TableItem[] items = (TableItem[])TableDragSourceListener.this.findMatchingItems(set).toArray(new TableItem[0]);
         TableDragSourceListener.this.handler.table.getTable().setSelection(items);
         this.items = items;
         TableDragHandler.log.info("starting drag of {} {}", Integer.valueOf(this.items.length), selection[0].getClass().getSimpleName());
         event.doit = true;
      } else {
         event.doit = false;
      }
   }

   /**
    * For each transaction, collects every table row whose data has the same int id, so the cost is
    * transactions times rows. A transaction with no row adds nothing, and the result follows the
    * set's iteration order, not the table's row order.
    */
   private List findMatchingItems(Set transactions) {
      ArrayList result = new ArrayList();
      for (Object transaction2 : transactions) {
         PortfolioTransaction3 transaction = (PortfolioTransaction3) transaction2;
         TableItem[] items;
         int length = (items = TableDragSourceListener.this.handler.table.getTable().getItems()).length;
         for (int i = 0; i < length; ++i) {
            TableItem item;
            if (((PortfolioTransaction3) (item = items[i]).getData()).getId() == transaction.getId()) {
               result.add(item);
            }
         }
      }

      return result;
   }

   public final void dragSetData(DragSourceEvent event) {
      TransferItem by = new TransferItem();
      // Class name and parent id come from the first captured row only, so all dragged rows are
      // treated as sharing them.
      PortfolioTransaction3 data = (PortfolioTransaction3)this.items[0].getData();
      by.className = data.getClass().getName();
      by.parentId = data.getParentId();
      ArrayList transactionIds = new ArrayList();
      TableItem[] rows;
      int length = (rows = this.items).length;
      for (int i = 0; i < length; ++i) {
         TableItem item;
         transactionIds.add(Integer.valueOf(((PortfolioTransaction3) (item = rows[i]).getData()).getId()));
      }

      // subIds takes the form "transactionIds;positionIds", each half joined by Strings.join. A
      // row whose transaction has no position adds nothing to the second half, so the two halves
      // can differ in length.
      List positionIds = new ArrayList();
      TableItem[] rows1;
      length = (rows1 = this.items).length;
      for (int i = 0; i < length; ++i) {
         TableItem item;
         PortfolioTransaction3 transaction = (PortfolioTransaction3) (item = rows1[i]).getData();
         PortfolioPosition position;
         if ((position = TableDragSourceListener.this.handler.controller.getPortfolio().findItemFor(transaction)) != null) {
            positionIds.add(Integer.valueOf(position.getId()));
         }
      }

      by.subIds = Strings.join(transactionIds) + ";" + Strings.join(positionIds);
      event.data = new TransferItem[]{by};
      TableDragHandler.log.debug("set drag data to {}", event.data);
   }

   public final void dragFinished(DragSourceEvent event) {
      // DROP_COPY changes nothing, and neither does any detail other than DROP_MOVE, such as a
      // cancelled drop.
      switch(event.detail) {
      case DND.DROP_COPY:
         TableDragHandler.log.debug("finished with DROP_COPY");
         break;
      case DND.DROP_MOVE:
         Object o = null;
         TableItem[] rows;
         int length = (rows = this.items).length;
         int i;
         // All positions are removed in one pass before any transaction is reversed or removed, so
         // findItemFor still sees every transaction while it looks them up.
         for(i = 0; i < length; ++i) {
            TableItem item;
            PortfolioTransaction3 data = (PortfolioTransaction3)(item = rows[i]).getData();
            PortfolioPosition position;
            if((position = TableDragSourceListener.this.handler.controller.getPortfolio().findItemFor(data)) != null) {
               TableDragSourceListener.this.handler.controller.removeItemFromModel(position);
            }
         }

         TableItem[] row;
         length = (row = this.items).length;

         for(i = 0; i < length; ++i) {
            PortfolioTransaction3 data;
            // A non-null cash-affected flag causes the transaction to be reversed with that flag's
            // value before it is removed; a null flag skips the reversal.
            if((data = (PortfolioTransaction3)row[i].getData()).getCashAffected() != null) {
               TableDragSourceListener.this.handler.controller.reverseTransaction(data, data.getCashAffected().booleanValue());
            }

            TableDragSourceListener.this.handler.controller.getPortfolio().removeTransaction(data);
         }

         // A single refresh runs after all removals rather than one per row.
         TableDragSourceListener.this.handler.controller.refreshAll();
         TableDragHandler.log.debug("finished with DROP_MOVE");
      }

      // Clears the first captured row whatever the drop result; the next dragStart replaces the
      // whole array.
      this.items[0] = null;
   }

   
   /**
    * Constructor used by TableDragHandler.
    */
   TableDragSourceListener(TableDragHandler handler2) {
			this(handler2, (byte) 0);
		}
}

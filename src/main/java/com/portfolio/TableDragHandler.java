/*
 * Makes the transaction table a drag source that offers copy or move, with data in the
 * PortfolioHistoryTransferType format. A TableDragSourceListener handles the drag events and reads
 * the controller and table fields through this handler. dispose detaches that listener and then
 * disposes the DragSource.
 */
package com.portfolio;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.dnd.Transfer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TableDragHandler {
   static final Logger log = LoggerFactory.getLogger(TableDragHandler.class);
   final PortfolioController controller;
   final TableViewWrapper table;
   private DragSource dragSource;
   private DragSourceListener dragListener;

   public final void dispose() {
      dragSource.removeDragListener(dragListener);
      dragSource.dispose();
   }

   public TableDragHandler(PortfolioController controller, TableViewWrapper table) {
      this.controller = controller;
      this.table = table;
      Transfer[] transfer = new Transfer[]{PortfolioHistoryTransferType.getInstance()};
      dragSource = new DragSource(this.table.getTable(), DND.DROP_COPY | DND.DROP_MOVE);
      dragSource.setTransfer(transfer);
      // The listener keeps this handler and reaches controller and table through it, which is why
      // those fields are package-visible.
      dragListener = new TableDragSourceListener(this);
      dragSource.addDragListener(dragListener);
   }

}

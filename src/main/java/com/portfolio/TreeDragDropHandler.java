/*
 * Makes the portfolio tree both a drag source and a drop target. Drags offer copy or move in the
 * PortfolioTransferType format and are handled by a TreeDragSourceListener. Drops accept copy
 * only, in the SymbolSearchTransferType format, and go to a TreeDropListener. Both listeners read
 * the controller and view through this handler.
 */
package com.portfolio;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.TreeItem;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TreeDragDropHandler {
   static final Logger log = LoggerFactory.getLogger(TreeDragDropHandler.class);
   final PortfolioController controller;
   final TreeViewWrapper view;
   private DragSource dragSource;
   private DropTarget dropTarget;
   private DragSourceListener dragListener;
   private DropTargetAdapter dropListener;

   /**
    * Detaches both listeners before disposing the drag source and the drop target.
    */
   public final void dispose() {
      dragSource.removeDragListener(dragListener);
      dropTarget.removeDropListener(dropListener);
      dragSource.dispose();
      dropTarget.dispose();
   }

   public TreeDragDropHandler(PortfolioController controller, TreeViewWrapper view) {
      this.controller = controller;
      this.view = view;
      Transfer[] transfer = new Transfer[]{PortfolioTransferType.getInstance()};
      dragSource = new DragSource(this.view.getTree(), DND.DROP_COPY | DND.DROP_MOVE);
      dragSource.setTransfer(transfer);
      // One-slot array shared with the drag listener, which stores the dragged tree item in it at
      // drag start and clears it when the drag ends.
      TreeItem[] items = new TreeItem[1];
      dragListener = new TreeDragSourceListener(this, items);
      dragSource.addDragListener(dragListener);
      transfer = new Transfer[]{SymbolSearchTransferType.getInstance()};
      dropTarget = new DropTarget(this.view.getTree(), DND.DROP_COPY);
      dropTarget.setTransfer(transfer);
      dropListener = new TreeDropListener(this);
      dropTarget.addDropListener(dropListener);
   }


}

/*
 * Accepts drops onto the portfolio tree only in the SymbolSearchTransferType format, and only as a
 * copy. The enter and operation-changed callbacks force copy for that format, and dragOver shows
 * scroll feedback for it or refuses anything else. drop reads the class name from the first
 * TransferItem and passes it to the controller.
 */
package com.portfolio;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;

final class TreeDropListener extends DropTargetAdapter {
	private TreeDragDropHandler handler;

	TreeDropListener(TreeDragDropHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void dragEnter(DropTargetEvent event) {
		// For other formats the detail the platform proposed is kept here, and dragOver refuses
		// them.
		if(SymbolSearchTransferType.getInstance().isSupportedType(event.currentDataType)) {
			event.detail = DND.DROP_COPY;
		}

	}

	@Override
	public final void dragOperationChanged(DropTargetEvent event) {
		if(SymbolSearchTransferType.getInstance().isSupportedType(event.currentDataType)) {
			event.detail = DND.DROP_COPY;
		}

	}

	@Override
	public final void dragLeave(DropTargetEvent event) {
		// Leaving the tree clears feedback and refuses the drop.
		event.feedback = DND.FEEDBACK_NONE;
		event.detail = DND.DROP_NONE;
	}

	@Override
	public final void dragOver(DropTargetEvent event) {
		if(SymbolSearchTransferType.getInstance().isSupportedType(event.currentDataType)) {
			event.feedback = DND.FEEDBACK_SCROLL;
		} else {
			event.feedback = DND.FEEDBACK_NONE;
			event.detail = DND.DROP_NONE;
		}

	}

	@Override
	public final void drop(DropTargetEvent event) {
		// A drop that carries no data is refused.
		if (event.data == null) {
			event.detail = DND.DROP_NONE;
		} else {
			if (SymbolSearchTransferType.getInstance().isSupportedType(event.currentDataType)) {
				// Only the first TransferItem is read; any further items are ignored.
				String className = ((TransferItem[])((TransferItem[])event.data))[0].className;
				handler.controller.prepareItemForSymbol(className);
			} else {
				event.detail = DND.DROP_NONE;
			}
		}
	}
}

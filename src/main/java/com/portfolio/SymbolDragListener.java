package com.portfolio;

import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.widgets.TableItem;

/**
 * Drags the first selected row and hands its first column over as the transfer data.
 */
final class SymbolDragListener implements DragSourceListener {
	
	private TableItem[] items;
	private SymbolDragSource dragSource;
	SymbolDragListener(SymbolDragSource dragSource, TableItem[] items) {
		this.dragSource = dragSource;
		this.items = items; 
	}
	
	/**
	 * The drag start event handler is called when the drag and drop operation starts.
	 */
	public final void dragStart(DragSourceEvent event) {
		TableItem[] items = this.dragSource.table.getSelection();
		// The drag is cancelled when no row is selected.
		if (items.length > 0) {
			event.doit = true;
			// Only the first selected row is dragged, even when several are selected.
			this.items[0] = items[0];
			SymbolDragSource.log.debug("starting drag of {}", items[0].getText(0));
		} else {
			event.doit = false;
		}
	}
	/**
	 * The Drag Set Data event handler is called when the drop occurs and passes along
	 * the text that was dropped.
	 */
	public final void dragSetData(DragSourceEvent event) {
		TransferItem item = new TransferItem();
		// The dragged symbol is the first column of the row captured at drag start.
		item.className = this.items[0].getText(0);
		event.data = new TransferItem[] { item };
	}
	
	public final void dragFinished(DragSourceEvent event) {
		// Cleared so a finished drag does not hold on to the table row.
		this.items[0] = null;
	}
}

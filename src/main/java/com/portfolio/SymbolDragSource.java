/*
 * Makes the search results table a copy-only drag source using the symbol search transfer type. A
 * shared single-slot array lets the listener keep the row picked at drag start until the drop data
 * is set and the drag ends.
 */
package com.portfolio;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SymbolDragSource {
	static final Logger log = LoggerFactory.getLogger(SymbolDragSource.class);
	final Table table;
	
	public SymbolDragSource(Table table) {
		this.table = table;
		Transfer[] transferTypes = new Transfer[] {SymbolSearchTransferType.getInstance()};
		DragSource source = new DragSource(this.table, DND.DROP_COPY);
		source.setTransfer(transferTypes);
		TableItem[] dragItem = new TableItem[1];
		source.addDragListener(new SymbolDragListener(this, dragItem));
	}
	
	
}

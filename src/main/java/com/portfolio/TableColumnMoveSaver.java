/*
 * Listener that has its owning ColumnTableView save the viewer's column order and widths under its
 * two setting keys; addTableColumnListeners registers it for each table column's Resize events.
 */
package com.portfolio;

import java.util.Map;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class TableColumnMoveSaver implements Listener {
	private ColumnViewer view;
	private Enum columnsKey;
	@SuppressWarnings("unchecked")
	private Map columnMap;
	private Enum widthsKey;
	private ColumnTableView owner;
	
	@SuppressWarnings("unchecked")
	TableColumnMoveSaver(ColumnTableView owner, ColumnViewer tview, Enum columnsKey, Enum widthsKey, Map map) {
		this.owner = owner;
		this.view = tview;
		this.columnsKey = columnsKey;
		this.widthsKey = widthsKey;
		this.columnMap = map;
	}
	
	public final void handleEvent(Event event) {
		// Events from a column that is already disposed are ignored, so no save runs against a
		// torn-down table.
		if (!event.widget.isDisposed())
			owner.saveColumns(view, columnsKey, widthsKey, columnMap);		
	}
}

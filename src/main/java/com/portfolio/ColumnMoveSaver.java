/*
 * Listener that, for every event it receives, has its owning ColumnTableView save the viewer's
 * column order and widths under the two setting keys it was built with; addColumnListeners
 * registers it for each tree column's Resize events.
 */
package com.portfolio;

import java.util.Map;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ColumnMoveSaver implements Listener {
	private ColumnViewer view;
	private Enum columnsKey;
	@SuppressWarnings("unchecked")
	private Map columnMap;
	private Enum widthsKey;
	private ColumnTableView owner;
	
	@SuppressWarnings("unchecked")
	ColumnMoveSaver(ColumnTableView owner, ColumnViewer tview, Enum columnsKey, Enum widthsKey, Map map) {
		this.owner = owner;
		this.view = tview;
		this.columnsKey = columnsKey;
		this.widthsKey = widthsKey;
		this.columnMap = map;
	}
	
	public final void handleEvent(Event event) {
		owner.saveColumns(view, columnsKey, widthsKey, columnMap);		
	}
}

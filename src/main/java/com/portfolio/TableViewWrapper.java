package com.portfolio;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Table;

/**
 * JFace table viewer under the column framework's member names.
 */
public class TableViewWrapper extends TableViewer implements ColumnViewer {

	public TableViewWrapper(Table table) {
		super(table);
	}

	@Override
	public Table getControl() {
		return getTable();
	}

	@Override
	public Table getViewerControl() {
		return getTable();
	}
}

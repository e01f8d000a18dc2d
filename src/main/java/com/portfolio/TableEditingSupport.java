package com.portfolio;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.EditingSupport;

/**
 * JFace editing support of a column viewer's cells, with the editor asked for by getCellEditor()
 * and the edited value stored by saveValue.
 */
public abstract class TableEditingSupport extends EditingSupport {

	public TableEditingSupport(ColumnViewer viewer) {
		super((org.eclipse.jface.viewers.ColumnViewer) viewer);
	}

	protected abstract CellEditor getCellEditor();

	protected abstract void saveValue(Object element, Object value);

	@Override
	protected CellEditor getCellEditor(Object element) {
		return getCellEditor();
	}

	@Override
	protected void setValue(Object element, Object value) {
		saveValue(element, value);
	}
}

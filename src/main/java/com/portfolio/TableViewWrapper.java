package com.portfolio;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.ViewerComparator;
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

	public Table getViewerControl() {
		return getTable();
	}

	public void setInput(Object element, String[] properties) {
		update(element, properties);
	}

	public void setInput(BindingSource source) {
		setContentProvider(source);
	}

	public void setContentProvider(ITableLabelProvider labels) {
		setLabelProvider(labels);
	}

	public void bindModel(Object model) {
		setInput(model);
	}

	public ViewerComparator getSelectedItem() {
		return getComparator();
	}

	public void setSelection(ViewerComparator comparator) {
		setComparator(comparator);
	}

	public void applySelection(ISelection selection, boolean reveal) {
		setSelection(selection, reveal);
	}
}

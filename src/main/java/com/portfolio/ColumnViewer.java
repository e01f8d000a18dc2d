package com.portfolio;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.widgets.Control;

/**
 * The JFace column viewer (table or tree) as the column framework calls it. The renamed members
 * lead to JFace's: a BindingSource becomes the content provider, a table label provider the label
 * provider, the bound model the input, and the selected item is the viewer's comparator.
 */
public interface ColumnViewer {

	Control getControl();

	/** Same as getControl. */
	Control getViewerControl();

	void refresh();

	/** Updates the labels of one element (JFace update). */
	void setInput(Object element, String[] properties);

	/** Sets the content provider. */
	void setInput(BindingSource source);

	/** Sets the label provider. */
	void setContentProvider(ITableLabelProvider labels);

	/** Sets the input. */
	void bindModel(Object model);

	/** The current comparator. */
	ViewerComparator getSelectedItem();

	/** Sets the comparator and re-sorts. */
	void setSelection(ViewerComparator comparator);

	ISelection getSelection();

	void setSelection(ISelection selection);

	void setSelection(ISelection selection, boolean reveal);

	void applySelection(ISelection selection, boolean reveal);

	void setFilters(ViewerFilter... filters);
}

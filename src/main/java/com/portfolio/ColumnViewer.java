package com.portfolio;

import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.IContentProvider;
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
	default Control getViewerControl() {
		return getControl();
	}

	void refresh();

	void update(Object element, String[] properties);

	void setContentProvider(IContentProvider provider);

	void setLabelProvider(IBaseLabelProvider labels);

	void setInput(Object input);

	ViewerComparator getComparator();

	void setComparator(ViewerComparator comparator);

	/** Updates the labels of one element (JFace update). */
	default void setInput(Object element, String[] properties) {
		update(element, properties);
	}

	/** Sets the content provider. */
	default void setInput(BindingSource source) {
		setContentProvider(source);
	}

	/** Sets the label provider. */
	default void setContentProvider(ITableLabelProvider labels) {
		setLabelProvider(labels);
	}

	/** Sets the input. */
	default void bindModel(Object model) {
		setInput(model);
	}

	/** The current comparator. */
	default ViewerComparator getSelectedItem() {
		return getComparator();
	}

	/** Sets the comparator and re-sorts. */
	default void setSelection(ViewerComparator comparator) {
		setComparator(comparator);
	}

	ISelection getSelection();

	void setSelection(ISelection selection);

	void setSelection(ISelection selection, boolean reveal);

	default void applySelection(ISelection selection, boolean reveal) {
		setSelection(selection, reveal);
	}

	void setFilters(ViewerFilter... filters);
}

/*
 * Declares the JFace table or tree viewer calls the column framework makes, covering content,
 * labels, sorting, selection and filters, so it can drive either kind of viewer. Both defaults
 * only forward. applySelection passes its two arguments to setSelection(selection, reveal)
 * unchanged.
 */
package com.portfolio;

import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.widgets.Control;

/**
 * The JFace column viewer (table or tree) as the column framework calls it.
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

	ISelection getSelection();

	void setSelection(ISelection selection);

	void setSelection(ISelection selection, boolean reveal);

	/**
	 * Any override of setSelection(selection, reveal) also changes what this does.
	 */
	default void applySelection(ISelection selection, boolean reveal) {
		setSelection(selection, reveal);
	}

	void setFilters(ViewerFilter... filters);
}

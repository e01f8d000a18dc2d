package com.portfolio;

import org.eclipse.jface.viewers.ViewerComparator;

/**
 * A view that sorts: the sort comparators set its header indicator and comparator through this.
 */
public interface Controller {

	/** Marks the column header as sorted; null clears it. */
	void setSortColumn(ColumnItem column);

	/** SWT.UP, SWT.DOWN or SWT.NONE. */
	void setSortDirection(int direction);

	void refresh();

	/** Sets the viewer's comparator. */
	void setComparator(ViewerComparator comparator);

	void redraw();

	/** Stores the sort column and direction with the view's settings. */
	void saveSortState();
}

package com.portfolio;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * A viewer filter that decides on the row alone.
 */
public abstract class ItemFilter extends ViewerFilter {

	/** True keeps the row. */
	public abstract boolean accept(Object item);

	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		return accept(element);
	}
}

package com.portfolio;

import org.eclipse.jface.viewers.AbstractTreeViewer;
import org.eclipse.jface.viewers.TreeExpansionEvent;

/**
 * A row of a tree viewer was expanded or collapsed; the data is the row's element.
 */
public class TreeEvent extends TreeExpansionEvent {

	private static final long serialVersionUID = 1L;

	public TreeEvent(TreeExpansionEvent event) {
		super((AbstractTreeViewer) event.getSource(), event.getElement());
	}

	public Object getData() {
		return getElement();
	}
}

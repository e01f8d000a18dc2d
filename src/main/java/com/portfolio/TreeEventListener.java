package com.portfolio;

import org.eclipse.jface.viewers.ITreeViewerListener;
import org.eclipse.jface.viewers.TreeExpansionEvent;

/**
 * Told when a row of a tree viewer is expanded (insertRow) or collapsed (removeRow).
 */
public interface TreeEventListener extends ITreeViewerListener {

	void insertRow(TreeEvent event);

	void removeRow(TreeEvent event);

	@Override
	default void treeExpanded(TreeExpansionEvent event) {
		insertRow(new TreeEvent(event));
	}

	@Override
	default void treeCollapsed(TreeExpansionEvent event) {
		removeRow(new TreeEvent(event));
	}
}

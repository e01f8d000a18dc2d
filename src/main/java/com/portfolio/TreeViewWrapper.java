package com.portfolio;

import org.eclipse.jface.viewers.ITreeViewerListener;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Tree;

/**
 * JFace tree viewer under the column framework's member names.
 */
public class TreeViewWrapper extends TreeViewer implements ColumnViewer {

	public TreeViewWrapper(Tree tree) {
		super(tree);
	}

	@Override
	public Tree getControl() {
		return getTree();
	}

	@Override
	public Tree getViewerControl() {
		return getTree();
	}

	/** Expands the element's row (the partner tree follows an expanded group). */
	public void insertItem(Object element) {
		setExpandedState(element, true);
	}

	/** Collapses the element's row. */
	public void removeItem(Object element) {
		setExpandedState(element, false);
	}

	/** Same as insertItem. */
	public void selectRow(Object element) {
		setExpandedState(element, true);
	}

	/** Same as removeItem. */
	public void removeRow(Object element) {
		setExpandedState(element, false);
	}

	/** Listens to rows expanding and collapsing. */
	public void addRowListener(ITreeViewerListener listener) {
		addTreeListener(listener);
	}

	public void removeRowListener(ITreeViewerListener listener) {
		removeTreeListener(listener);
	}
}

package com.portfolio;

import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.swt.widgets.TreeColumn;

/**
 * A JFace tree viewer column (a final class, so held here) under the column framework's member
 * names.
 */
public class TreeViewColumn implements ColumnItem {

	private final TreeViewerColumn column;

	public TreeViewColumn(TreeViewWrapper viewer, int style) {
		column = new TreeViewerColumn(viewer, style);
	}

	/** The byte only tells this constructor apart. */
	public TreeViewColumn(TreeViewWrapper viewer, int style, byte unused) {
		this(viewer, style);
	}

	public TreeColumn getColumn() {
		return column.getColumn();
	}

	/** Sets the editing support of the column's cells. */
	public void setCellEditor(EditingSupport editor) {
		column.setEditingSupport(editor);
	}
}

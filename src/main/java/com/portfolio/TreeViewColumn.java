package com.portfolio;

import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TreeViewerColumn;

/**
 * JFace tree viewer column under the column framework's member names.
 */
public class TreeViewColumn extends TreeViewerColumn implements ColumnItem {

	public TreeViewColumn(TreeViewWrapper viewer, int style) {
		super(viewer, style);
	}

	/** The byte only tells this constructor apart. */
	public TreeViewColumn(TreeViewWrapper viewer, int style, byte unused) {
		super(viewer, style);
	}

	/** Sets the editing support of the column's cells. */
	public void setCellEditor(EditingSupport editor) {
		setEditingSupport(editor);
	}
}

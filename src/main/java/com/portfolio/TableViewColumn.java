package com.portfolio;

import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewerColumn;

/**
 * JFace table viewer column under the column framework's member names.
 */
public class TableViewColumn extends TableViewerColumn implements ColumnItem {

	public TableViewColumn(TableViewWrapper viewer, int style) {
		super(viewer, style);
	}

	/** The byte only tells this constructor apart. */
	public TableViewColumn(TableViewWrapper viewer, int style, byte unused) {
		super(viewer, style);
	}

	public org.eclipse.swt.widgets.TableColumn getTableColumn() {
		return getColumn();
	}

	/** Sets the editing support of the column's cells. */
	public void setEditHandler(EditingSupport editor) {
		setEditingSupport(editor);
	}

	/** Same as setEditHandler. */
	public void setCellEditor(EditingSupport editor) {
		setEditingSupport(editor);
	}

	/** Same as setEditHandler. */
	public void setAction(EditingSupport editor) {
		setEditingSupport(editor);
	}
}

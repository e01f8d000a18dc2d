package com.portfolio;

import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.widgets.TableColumn;

/**
 * A JFace table viewer column (a final class, so held here) under the column framework's member
 * names.
 */
public class TableViewColumn implements ColumnItem {

	private final TableViewerColumn column;

	public TableViewColumn(TableViewWrapper viewer, int style) {
		column = new TableViewerColumn(viewer, style);
	}

	/** The byte only tells this constructor apart. */
	public TableViewColumn(TableViewWrapper viewer, int style, byte unused) {
		this(viewer, style);
	}

	public TableColumn getColumn() {
		return column.getColumn();
	}

	/** Same as getColumn. */
	public TableColumn getTableColumn() {
		return column.getColumn();
	}

	/** Sets the editing support of the column's cells. */
	public void setEditHandler(EditingSupport editor) {
		column.setEditingSupport(editor);
	}

	/** Same as setEditHandler. */
	public void setCellEditor(EditingSupport editor) {
		column.setEditingSupport(editor);
	}

	/** Same as setEditHandler. */
	public void setAction(EditingSupport editor) {
		column.setEditingSupport(editor);
	}
}

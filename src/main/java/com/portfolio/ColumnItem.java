package com.portfolio;

import org.eclipse.swt.widgets.Item;

/**
 * A column of a table or tree view (TableViewColumn or TreeViewColumn).
 */
public interface ColumnItem {

	/** The SWT TableColumn or TreeColumn. */
	Item getColumn();
}

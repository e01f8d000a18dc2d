/*
 * Sort comparator built from an ImportTarget's row filter that reacts to clicks on SWT table
 * column headers.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionListener;

public final class PortfolioSelectionBinding extends SortableTableComparator {
    public PortfolioSelectionBinding(ImportTarget dlg, Controller context,
                                     ColumnViewer table, ColumnItem column, ColumnDefinition definition) {
        super(dlg.getRowFilter(), context, table, column, definition);
    }

    /**
     * The column must be a TableViewColumn. The listener is added to its underlying SWT
     * TableColumn, which fires on a header click.
     */
    @Override
    protected final void attachHeaderListener(ColumnItem column, SelectionListener listener) {
        ((TableViewColumn) column).getColumn().addSelectionListener(listener);
    }
}

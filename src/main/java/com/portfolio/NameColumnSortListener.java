/*
 * Handles clicks on a result-table column header by re-sorting the panel's current results with
 * ColumnComparator, recording the new direction on the table and redrawing the rows
 * asynchronously.
 */
package com.portfolio;

import java.util.Collections;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

final class NameColumnSortListener extends SelectionAdapter
{
	private Table table;
	private SymbolSearchPanel owner;

	NameColumnSortListener( SymbolSearchPanel owner, Table table )
	{
		this.owner = owner;
		this.table = table;
	}

	@Override
	public final void widgetSelected( SelectionEvent e )
	{
		SymbolSearchPanel panel = owner;
		int dir = table.getSortDirection();
		TableColumn oldColumn = table.getSortColumn();
		TableColumn newColumn = ( TableColumn ) e.widget;
		// Clicking the already-sorted column toggles between 128 and 1024; clicking another column
		// makes it the sort column starting at 128, which ColumnComparator sorts in descending
		// order.
		if ( oldColumn == newColumn )
			dir = dir != 128 ? 128 : 1024;
		else
		{
			table.setSortColumn( newColumn );
			dir = 128;
		}
		Collections.sort( owner.currentResults, new ColumnComparator( dir ) );
		table.setSortDirection( dir );
		owner.showResultsAsync( owner.currentResults );
	}
}

/*
 * Re-sorts the panel's current results by symbol when a column header is clicked, sets the new
 * direction on the table and redraws the rows through showResultsAsync.
 */
package com.portfolio;

import java.util.Collections;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

final class SymbolColumnSortListener extends SelectionAdapter
{
	private Table table;
	private SymbolSearchPanel owner;

	SymbolColumnSortListener(SymbolSearchPanel owner, Table table )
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
		// The same column clicked again flips the direction between 128 and 1024; a new column
		// takes over as sort column at 128, giving a descending SymbolComparator order.
		if ( oldColumn == newColumn )
			dir = dir != 128 ? 128 : 1024;
		else
		{
			table.setSortColumn( newColumn );
			dir = 128;
		}
		Collections.sort( owner.currentResults, new SymbolComparator( dir ) );
		table.setSortDirection( dir );
		owner.showResultsAsync( owner.currentResults );
	}
}

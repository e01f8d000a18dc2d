/*
 * Sorts the panel's current results in place by exchange when a column header is clicked. It
 * records the column and direction on the table, then has the panel show the sorted list.
 */
package com.portfolio;

import java.util.Collections;
import java.util.Comparator;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Sorts the search results by exchange; same toggle as the symbol column.
 */
final class TableSortListener extends SelectionAdapter
{
	private Table table;
	private SymbolSearchPanel owner;

	TableSortListener( SymbolSearchPanel owner, Table table )
	{
		this.owner = owner;
		this.table = table;
	}

	@Override
	public final void widgetSelected( SelectionEvent e )
	{
		int dir = table.getSortDirection();
		TableColumn oldColumn = table.getSortColumn();
		TableColumn newColumn = ( TableColumn ) e.widget;
		// Clicking the sort column again flips the direction between 128 and 1024; another column
		// becomes the sort column and starts at 128.
		if ( oldColumn == newColumn )
			dir = dir != 128 ? 128 : 1024;
		else
		{
			table.setSortColumn( newColumn );
			dir = 128;
		}
		// A final copy is needed because the anonymous comparator cannot read dir, which is
		// reassigned above.
		final int direction = dir;
		Collections.sort( owner.currentResults, new Comparator()
		{
			public int compare( Object o1, Object o2 )
			{
				String e1 = ( ( QuoteSearchResult ) o1 ).getExchange();
				String e2 = ( ( QuoteSearchResult ) o2 ).getExchange();
				// At 1024, exchanges sort in natural order (LSE before NYSE), otherwise in
				// reverse; the exchange is the key whichever column was clicked.
				return direction == 1024 ? e1.compareTo( e2 ) : e2.compareTo( e1 );
			}
		} );
		table.setSortDirection( dir );
		owner.showResultsAsync( owner.currentResults );
	}
}

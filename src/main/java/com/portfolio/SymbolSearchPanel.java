/*
 * Base for a symbol search UI that runs searches through a subclass-supplied fetcher, caches
 * result lists by query and fills an SWT table with them. search either shows a cached list
 * through showResultsAsync, which queues a TableRefreshTask on the default display, or starts an
 * asynchronous fetch with a QuoteRetrievalCallback; cachedSearch is the blocking variant and
 * stores what it fetches. hookColumnListeners wires row selection and three header sort listeners,
 * which reorder currentResults in place and redisplay it.
 */
package com.portfolio;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides search for quote symbols.
 */
public abstract class SymbolSearchPanel
{
	static final Logger LOG = LoggerFactory.getLogger( SymbolSearchPanel.class );
	protected QuoteFetcher2 searchTask;
	/**
	 * Keyed by trimmed query text; within this class search only reads it and cachedSearch adds
	 * entries.
	 */
	protected HashMap resultCache = new HashMap();
	/**
	 * The list last given to showResults; the sort listeners reorder it in place.
	 */
	protected List currentResults;
	private String lastQuery;

	public abstract QuoteFetcher2 getResource();
	protected abstract void clearTable();
	protected abstract void showError( FetchException e );
	protected abstract Table getTable();
	protected abstract void onSelectionChanged();
	protected abstract void onDefaultSelected( SelectionEvent e );
	protected abstract void showSearching();

	public void search( String name )
	{
		// Null or blank queries are ignored and leave the table untouched.
		if ( name != null && !name.trim().equals( "" ) )
		{
			this.clearTable();
			String query = name.trim();

			if ( query.equals( this.lastQuery ) )
				return;

			LOG.debug( "SymbolSearch: searching for '{}'", query );
			// Updated before the lookup, so the same query is never searched twice in a row.
			this.lastQuery = query;
			SymbolSearchPanel self = this;
			// A cache hit is shown on the UI thread via showResultsAsync; a miss starts an
			// asynchronous fetch with a callback bound to this panel and query.
			List res = ( List ) this.resultCache.get( query );
			if ( res == null )
				this.getResource().fetchAsync( query, new QuoteRetrievalCallback( self, query ));
			else
				this.showResultsAsync( res );
		}
	}

	public final List cachedSearch( String query )
			throws FetchException
	{
		List res = ( List ) this.resultCache.get( query );
		if ( res == null )
		{
			SymbolResultCollector callback = new SymbolResultCollector();
			this.getResource().fetch( query, callback );
			// Collected errors are rethrown before caching, so a failed query is not stored and is
			// fetched again on the next call.
			callback.throwIfErrors();
			this.resultCache.put( query, callback.results );
			res = callback.results;
		}
		return res;
	}

	public final void clearResults()
	{
		this.getTable().removeAll();
	}

	/**
	 * Appends one row per result without clearing first: column 0 gets an icon chosen by sector
	 * (YF or anything else), columns 1 to 3 get symbol, exchange and type, and the result object
	 * is attached as row data.
	 */
	public void showResults( List searchResults )
	{
		this.currentResults = searchResults;
		Table table = this.getTable();
		String yfColumnText = "YF";
		Iterator iterator = searchResults.iterator();

		while ( iterator.hasNext() )
		{
			QuoteSearchResult quoteSearchResult = ( QuoteSearchResult ) iterator.next();
			TableItem item = new TableItem( table, 0 );
			if ( quoteSearchResult.getSector().equals( yfColumnText ) )
				item.setImage( 0, AppImages.getImage( "yfTableIcon" ) );
			else
				item.setImage( 0, AppImages.getImage( "gfTableIcon" ) );
			item.setText( 1, quoteSearchResult.getSymbol() );
			item.setText( 2, quoteSearchResult.getExchange() );
			item.setText( 3, quoteSearchResult.getType() );
			item.setData( quoteSearchResult );
		}
		// Columns are resized to their new content only after all rows are added.
		TableColumn[] columns = table.getColumns();
		int count = columns.length;
		for ( int i = 0; i < count; i++ )
		{
			TableColumn column = columns[i];
			column.pack();
		}
	}

	final void showResultsAsync( List results )
	{
		// asyncExec queues the refresh for the display thread and returns at once, so worker
		// threads can call this.
		Display.getDefault().asyncExec( new TableRefreshTask( this, results ) );
	}

	public void hookColumnListeners()
	{
		Table table = this.getTable();
		table.addSelectionListener( new SearchSelectionListener( this ) );
		// Header 0 sorts with ColumnComparator (by sector), header 1 with SymbolComparator via its
		// listener, header 2 through TableSortListener.
		table.getColumn( 0 ).addSelectionListener( new NameColumnSortListener( this, table ) );
		table.getColumn( 1 ).addSelectionListener( new SymbolColumnSortListener( this, table ) );
		table.getColumn( 2 ).addSelectionListener( new TableSortListener( this, table ) );
	}
}

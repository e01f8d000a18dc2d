package com.portfolio;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Display;

/**
 * Gathers the results of one asynchronous symbol search. When the search closes it, the
 * results are cached under the query and shown, or the first error is shown.
 */
final class QuoteRetrievalCallback extends ResourceState implements QuoteCallback
{
	private final SymbolSearchPanel panel;
	private final String query;
	private List results = new ArrayList();

	QuoteRetrievalCallback( SymbolSearchPanel panel, String query )
	{
		this.panel = panel;
		this.query = query;
	}

	@Override
	public final void reset()
	{
		super.reset();
		this.results = new ArrayList();
	}

	public final void onResult( QuoteSearchResult result )
	{
		this.results.add( result );
	}

	@Override
	public final void close()
	{
		super.close();
		if ( hasErrors() )
		{
			final FetchException error = ( FetchException ) this.errors.get( 0 );
			Display.getDefault().asyncExec( new Runnable()
			{
				public void run()
				{
					panel.showError( error );
				}
			} );
			return;
		}
		this.panel.resultCache.put( this.query, this.results );
		this.panel.showResultsAsync( this.results );
	}
}

package com.portfolio;

import java.util.List;

/**
 * Shows a result list in the search table, replacing the rows it had; runs on the UI thread.
 */
final class TableRefreshTask implements Runnable
{
	private final SymbolSearchPanel panel;
	private final List results;

	TableRefreshTask( SymbolSearchPanel panel, List results )
	{
		this.panel = panel;
		this.results = results;
	}

	public final void run()
	{
		this.panel.clearResults();
		this.panel.showResults( this.results );
	}
}

package com.portfolio;

/**
 * Updater class for Watchlist page.<br/>
 *
 * Update single table row thread specific code.<br/>
 *
 */
final class WatchlistUpdater implements Runnable 
{
	/**
	 * The page instance.
	 */
	private WatchlistView view;
	/**
	 * The data for update.
	 */
	private Object data;
	
	/**
	 * Constructor.
	 * @param view the calling instance
	 * @param data the data to refresh
	 */
	WatchlistUpdater(WatchlistView view, Object data)
	{
		this.view = view;
		this.data = data;
	}
	
	/**
	 * Run controls update in a UI thread.
	 */
	@Override
	public final void run() 
	{
		// This runs on the UI thread through syncExec in runOnUiThread, so the table may be
		// accessed directly here.
		view.getTable().refreshItem(data);
	}
}

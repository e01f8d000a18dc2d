package com.portfolio;

import java.io.FileWriter;

/**
 * Exports Watchlist to delimiter separated file.<br/>
 *
 * Reimplemented for Watchlist view.<br/>
 *
 */
final class WatchlistReportWriter implements ExportWriter2 
{
	/**
	 * Calling view instance.
	 */
	private WatchlistView view;
	
	/**
	 * Constructor.
	 * @param view the calling view object
	 */
	WatchlistReportWriter(WatchlistView view)
	{
		this.view = view;
	}
	
	/**
	 * Write the watchlist table to the given writer.
	 */
	@Override
	public final void writeExport(FileWriter writer, boolean headings, CsvOptionsBase options, PortfolioViewType viewType) 
	{
		// With headings the styled provider is used; otherwise WatchlistCellText writes plain Fmt
		// text. Both get a null table, so no painter is registered.
		WatchlistCellStyler cl = headings ? new WatchlistCellStyler(null, null) : new WatchlistCellText();
		view.getTable().export(writer, options, viewType, cl);
	}
}

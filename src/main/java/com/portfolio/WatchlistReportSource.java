package com.portfolio;

import java.util.List;

/**
 * Exports PDF document of Watchlist.<br/>
 *
 * Reimplemented for Watchlist view.<br/>
 *
 */
final class WatchlistReportSource implements ReportSource 
{
	/**
	 * Calling view instance.
	 */
	private WatchlistView view;
	
	/**
	 * Constructor.
	 * @param view the calling view object
	 */
	WatchlistReportSource(WatchlistView view)
	{
		this.view = view;
	}
	
	@Override
	public final ReportBuilder createPrintDocument(String title, List values, int[] columns)
	{
		// The table controller is fetched on every call, so a table replaced by rebuildTable is
		// still the one used for printing.
		return view.getTable().createExport(title, values, columns);
	}

	@Override
	public final ReportColumnSet getSettings()
	{
		return ReportColumnSet.WATCHLIST_REPORT;
	}
	
	@Override
	public final WatchlistType getSourceType()
	{
		return WatchlistType.WATCHLIST;
	}
}

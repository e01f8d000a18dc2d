/*
 * Opens the column setup for the watchlist fundamentals view over the preferences shell, naming
 * the preference keys that hold its column names and widths.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class WlFundamentalsColumnsListener extends SelectionAdapter 
{
	private PreferencesDialog dialog;
	
	WlFundamentalsColumnsListener(PreferencesDialog dialog) {
		this.dialog = dialog;
	}
	
	public final void widgetSelected(SelectionEvent e) {
		PlatformUtil.configureColumns(dialog.getShell(), PrefKey.WL_FUNDAMENTALS_COLUMN_NAMES, PrefKey.WL_FUNDAMENTALS_COLUMN_WIDTHS, WatchlistType.WATCHLIST, PortfolioViewType.FUNDAMENTALS, null);
	}
}

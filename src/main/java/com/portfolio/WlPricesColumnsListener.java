/*
 * Opens the column setup for the watchlist prices view over the preferences shell, naming the
 * preference keys that hold its column names and widths.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class WlPricesColumnsListener extends SelectionAdapter 
{
	private PreferencesDialog dialog;
	
	WlPricesColumnsListener(PreferencesDialog dialog) 
	{
		this.dialog = dialog;
	}
	
	public final void widgetSelected(SelectionEvent e) {
		PlatformUtil.configureColumns(dialog.getShell(), PrefKey.WL_PRICES_COLUMN_NAMES, PrefKey.WL_PRICES_COLUMN_WIDTHS, WatchlistType.WATCHLIST, PortfolioViewType.PRICES, null);
	}
}

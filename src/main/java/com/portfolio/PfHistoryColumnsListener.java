/*
 * Opens the column setup for the portfolio transactions view over the preferences shell, naming
 * the preference keys that hold its column names and widths.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class PfHistoryColumnsListener extends SelectionAdapter 
{
	private PreferencesDialog dialog;
	
	PfHistoryColumnsListener(PreferencesDialog dialog) 
	{
		this.dialog = dialog;
	}
	
	public final void widgetSelected(SelectionEvent e) 
	{
		PlatformUtil.configureColumns(dialog.getShell(), PrefKey.PF_HISTORY_COLUMN_NAMES, PrefKey.PF_HISTORY_COLUMN_WIDTHS, WatchlistType.TRANSACTIONS, PortfolioViewType.TRANSACTIONS, null);
	}
}

/*
 * Opens the column configuration dialog for the transaction history table on a selection event,
 * passing the owner's shell, the history column name and width preference keys, and the owner's
 * viewer.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class ColumnConfigListener extends SelectionAdapter {
	private HistoryTreeView owner;
	
	ColumnConfigListener(HistoryTreeView owner) {
		this.owner = owner;
	}
	
	@Override
	public final void widgetSelected(SelectionEvent e) {
		PlatformUtil.configureColumns(owner.view.getControl().getShell(), 
				PrefKey.PF_HISTORY_COLUMN_NAMES, PrefKey.PF_HISTORY_COLUMN_WIDTHS, 
				WatchlistType.TRANSACTIONS, PortfolioViewType.TRANSACTIONS, owner.view);
	}
}

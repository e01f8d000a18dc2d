/*
 * Sets the export dialog's viewType to TRANSACTIONS_IMPORTS on each selection event, replacing any
 * value an earlier export listener stored in that shared field.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Export Transactions with import compatible columns listener
 */
final class TransactionsImportsListener extends SelectionAdapter {
	private ExportDialog dialog;
	
	TransactionsImportsListener(ExportDialog exportDialog) {
		super();
		this.dialog = exportDialog;
	}
	
	@Override public final void widgetSelected(SelectionEvent e) {
		dialog.viewType = PortfolioViewType.TRANSACTIONS_IMPORTS;
	}
}

/*
 * Sets the export dialog's viewType to TRANSACTIONS on each selection event; the dialog keeps only
 * one view type, so this replaces earlier choices.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Export Transactions listener
 */
final class TransactionsListener extends SelectionAdapter {
	private ExportDialog dialog;
	
	TransactionsListener(ExportDialog exportDialog) {
		super();
		this.dialog = exportDialog;
	}
	
	@Override public final void widgetSelected(SelectionEvent e) {
		dialog.viewType = PortfolioViewType.TRANSACTIONS;
	}
}

/*
 * Writes PRICES into the export dialog's viewType field on each selection event; sibling listeners
 * write other values into the same field.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Export Prices listener
 */
final class PricesListener extends SelectionAdapter {
	private ExportDialog dialog;
	
	PricesListener(ExportDialog exportDialog) {
		super();
		this.dialog = exportDialog;
	}
	
	@Override public final void widgetSelected(SelectionEvent e) {
		dialog.viewType = PortfolioViewType.PRICES;
	}
}

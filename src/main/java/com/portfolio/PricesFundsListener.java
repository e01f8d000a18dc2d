/*
 * Sets the export dialog's shared viewType field to PRICES_FUNDS on each selection event,
 * overwriting whatever another export listener set before.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Export prices and funds listener
 */
final class PricesFundsListener extends SelectionAdapter {
	private ExportDialog dialog;
	
	PricesFundsListener(ExportDialog exportDialog) {
		super();
		this.dialog = exportDialog;
	}
	
	@Override public final void widgetSelected(SelectionEvent e) {
		dialog.viewType = PortfolioViewType.PRICES_FUNDS;
	}
}

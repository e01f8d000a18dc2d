/*
 * On each selection event, sets the export dialog's viewType to TOP_LEVEL_PORTFOLIOS; the field is
 * shared with the other export listeners, so the latest event wins.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Export Top level view listener
 */
final class TopLevelPortfoliosListener extends SelectionAdapter {
	private ExportDialog dialog;
	
	TopLevelPortfoliosListener(ExportDialog exportDialog) {
		super();
		this.dialog = exportDialog;
	}
	
	@Override public final void widgetSelected(SelectionEvent e) {
		dialog.viewType = PortfolioViewType.TOP_LEVEL_PORTFOLIOS;
	}
}

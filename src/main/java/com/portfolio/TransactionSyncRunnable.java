/*
 * Builds a synchronized portfolio from the given one through the sync service and opens a preview
 * dialog for it on the preview page's shell. The dialog is dated by the model's last calculated
 * value, or by null when there is none. Opening an SWT dialog requires the UI thread.
 */
package com.portfolio;

import java.util.Date;

final class TransactionSyncRunnable implements Runnable { 

	private PortfolioSyncService syncService;
	private Portfolio3 portfolio;
	private PreviewThread previewThread;
	
	TransactionSyncRunnable(PreviewThread previewThread, PortfolioSyncService syncService, Portfolio3 portfolio) {
		this.previewThread = previewThread;
		this.syncService = syncService;
		this.portfolio = portfolio;
	}	
	
	public final void run() {
		PortfolioModel model = syncService.createSyncPortfolio(portfolio);
		Date date = null;
		if(model.getLastCalculatedValue() != null) {
			date = model.getLastCalculatedValue().getDate();
		}
		new TransactionPreviewDialog(previewThread.page.getShell(), model, date, "Synchronized from Transactions - ").open();
	}
}

/*
 * Loads the portfolio named in the page's context through the sync service kept in Settings, off
 * the UI thread, while a progress dialog is shown. Each widget step goes through Display.syncExec,
 * so it runs on the display thread while this thread waits.
 */
package com.portfolio;

import org.eclipse.swt.widgets.Display;

final class PreviewThread extends Thread {

	final TypeChoicePage page;
	
	PreviewThread(TypeChoicePage page) {
		this.page = page;
	}
	
	@Override
	public final void run() {
		
		Portfolio3 differingPortfolio = null;
		boolean exceptionThrown = false;
		
		ProgressDialog2 progress = new ProgressDialog2(page.getShell(), 
			"Preparing Preview...", 268435458);
		Display.getDefault().syncExec(new ShowProgressRunnable(progress));
		
		PortfolioSyncService syncService = (PortfolioSyncService) 
			Settings.getValue(PreferenceIds.APP_PORTFOLIO_SYNC_MANAGER);
		
		try {
			differingPortfolio = syncService.loadPortfolio(page.getContext().portfolio.getName());
		} catch (Exception e) {
			TypeChoicePage.LOG.error("Prepare failed.", e);
			exceptionThrown = true;
		} finally {
			// Runs in finally, so the dialog's ViewRefreshTask also runs after a failed load.
			Display.getDefault().syncExec(new ViewRefreshTask(progress));
		}
		
		// After a failure, which is already logged, nothing is handed on for syncing.
		if (!exceptionThrown) {
			Display.getDefault().syncExec(new TransactionSyncRunnable(this, syncService, differingPortfolio));
		}
		
	}

}

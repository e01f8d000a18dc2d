/*
 * Progress-monitored work behind the sync wizard's Finish: an optional backup, then a pull or push
 * through the sync service chosen by the context's type, then controller refreshes, and last a
 * refresh on the UI thread.
 */
package com.portfolio;

import java.lang.reflect.InvocationTargetException;

import lombok.SneakyThrows;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Display;

final class SyncOperation implements IRunnableWithProgress {

	private PortfolioSyncService syncService;
	final PortfolioSyncWizard wizard;
	
	SyncOperation(PortfolioSyncWizard syncWizard, PortfolioSyncService syncService) {
		wizard = syncWizard;
		this.syncService = syncService;		
	}
	
	@SneakyThrows
	public final void run(IProgressMonitor monitor) {
		monitor.beginTask("Synchronizing...", IProgressMonitor.UNKNOWN);
		// The backup runs only when it is allowed, requested and given a file; a DataException is
		// wrapped in InvocationTargetException, which @SneakyThrows lets escape, so no sync
		// happens and performFinish shows the DataException's message.
		if(wizard.syncContext.backupAllowed && wizard.syncContext.backupRequested && wizard.syncContext.backupFile != null) {
			monitor.setTaskName("Backing up...");
			BackupRestoreManager brmanager = (BackupRestoreManager) Settings
			.getValue(PreferenceIds.APP_BACKUPRESTORE_MANAGER);
			try {
				brmanager.backup(wizard.syncContext.backupFile);
			} catch (DataException e) {				
				throw new InvocationTargetException(e, "Synchronization was not performed.");
			}
		}

		monitor.setTaskName("Synchronizing...");
		// Any type other than SHOULD or WAS skips the service call but still runs the refreshes.
		switch(wizard.syncContext.type) {
			case SHOULD:
				syncService.pullIntoPortfolio(wizard.syncContext.portfolio);
				break;
			case WAS: 
				syncService.pushToPortfolio(wizard.syncContext.portfolio);						
				break;
		}
		wizard.syncContext.portfolio.getController().refreshAfterSync();
		wizard.syncContext.portfolio.getController().refreshSymbols();
		wizard.syncContext.portfolio.getController().refreshFundamentals();
		// syncExec blocks until SyncFinishRunnable has run on the UI thread, so monitor.done
		// follows the final refresh.
		Display.getDefault().syncExec(new SyncFinishRunnable(this));	
		monitor.done();
	}
}

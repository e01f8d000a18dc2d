/*
 * Wizard that synchronizes one portfolio: its pages fill a shared SyncContext, and performFinish
 * hands that context, through SyncOperation, to the sync service taken from Settings. It adds an
 * introduction page (a separate one when sync is required), a type-choice page and, when backups
 * are allowed, a backup page, in that order. A failed or interrupted run shows an error and turns
 * Finish off for good.
 */
package com.portfolio;

import java.lang.reflect.InvocationTargetException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.eclipse.jface.resource.ImageDescriptor;

public class PortfolioSyncWizard extends WizardBase {

	private static final Logger LOG = LoggerFactory.getLogger(PortfolioSyncWizard.class);
		
	/**
	 * Shared with every page and with SyncOperation, which reads the chosen type and the backup
	 * options from it.
	 */
	SyncContext syncContext;
	private boolean finishable = true;
	
	public PortfolioSyncWizard(PortfolioModel model, boolean backupAllowed, boolean required) {
		syncContext = new SyncContext();
		syncContext.portfolio = model;
		syncContext.backupAllowed = backupAllowed;		
		// Group items may not choose a sync type.
		syncContext.typeChoiceAllowed = !model.isGroupItem();
		syncContext.required = required;
		setTitle("Synchronize Portfolio: " + syncContext.portfolio.getName());
		needsPreviousAndNextButtons = true;
		defaultPageImage = ImageDescriptor.createFromImage(AppImages.getImage("syncIconBig"));
		this.needsProgressMonitor = true;
	}
	
	@Override
	public final boolean canFinish() {
		if(finishable)
			return super.canFinish();
		else
			return false;
	}
	
	@Override
	public final void createPageControls() {		
		WizardHost wh = (WizardHost) super.host;
		
		if(syncContext.required)
			addPage(new IntroductionRequiredPage(syncContext));
		else
			addPage(new IntroductionPage(syncContext));
	
		addPage(new TypeChoicePage(syncContext));
		
		if(syncContext.backupAllowed) addPage(new BackupPage(syncContext));
		
		wh.setSize(300, 200);
		wh.refreshPages();
	}
	
	public final boolean performFinish() {
		WizardHost wh = (WizardHost) super.host;
		wh.setErrorMessage((String)null);
		
		PortfolioSyncService syncService = (PortfolioSyncService) Settings.getValue(
				PreferenceIds.APP_PORTFOLIO_SYNC_MANAGER);
		
		try {			
			super.host.run(false, new SyncOperation(this, syncService));
		} catch (InvocationTargetException ie) {
			LOG.error("Problem in performFinish.", ie);
			// The cause's message is preferred because SyncOperation wraps the real failure, such
			// as a backup DataException.
			String message = ie.getCause() != null ? ie.getCause().getMessage() : ie.getMessage();
			wh.setErrorMessage("The synchronization could not be completed because:\n" + message);
			// finishable is never reset, so canFinish returns false for the rest of the wizard's
			// life.
			finishable = false;
			wh.refreshButtons();
			return false;
		} catch (InterruptedException ie) {
			finishable = false;
			wh.refreshButtons();
			return false;
		}
		
		return true;
	}
}

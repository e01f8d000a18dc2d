package com.portfolio;

import java.io.File;
import java.io.IOException;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Runs a backup off the UI thread. Every dialog change goes through Display.syncExec.
 */
final class BackupThread extends Thread {
	
	final Shell shell;
	
	private BackupRestoreManager manager;
	
	/**
	 * The file object to be written to.
	 */
	private File file;
	

	/**
	 * Constructs an instance of this class.
	 * 
	 * @param manager Backup manager class instance.
	 * @param shell Parent shell for the dialogs.
	 * @param file The backup file to write.
	 */
	BackupThread(BackupRestoreManager manager, Shell shell, File file) {
		super();
		this.manager = manager;
		this.shell = shell;
		this.file = file;
	}
	
	@Override
	public final void run() {
		
		boolean backupFailed = false;
		BackupRestoreDialog progressDialog 
		= new BackupRestoreDialog(this.shell, BackupMode.BACKUP);
		// The progress dialog is shown before the backup starts.
		Display.getDefault().syncExec(new ShowBackupProgressAction(progressDialog));
		try {
			this.manager.backup(file.getCanonicalPath());
		} catch (DataException g) {
			BackupRestoreManager.log.warn("Backup failed.", g);
			backupFailed = true;
			BackupRestoreManager.showError(this.shell, g, "backing up");
		} catch (IOException e) {
            BackupRestoreManager.log.warn("Backup failed.", e);
			backupFailed = true;
            BackupRestoreManager.showError(this.shell, e, "backing up");
		} finally {
			// Hiding is in finally, so the dialog closes even when the backup fails.
			Display.getDefault().syncExec(new HideBackupProgressAction(progressDialog));
		}
		
		// The completion message appears only if no DataException or IOException was caught. Other
		// exceptions escape after the dialog is hidden.
		if (!backupFailed) {
	    	// Finally we must display a message box saying that the backup has finished.
			Display.getDefault().syncExec(new BackupCompleteNotifier(this));
		}
	}
}

package com.portfolio;

import java.io.File;
import java.io.IOException;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Runs a restore off the UI thread, mirroring BackupThread. Success leads to a restart prompt
 * rather than a plain message.
 */
final class RestoreThread extends Thread {
	
	/**
	 * The shell to that this thread belongs.
	 */
	final Shell shell;
	
	/**
	 * Manager class instance shared between the UI and this
	 * thread.
	 */
	private BackupRestoreManager manager;
	
	/**
	 * The backup file to be restored.
	 */
	private File file;
	
	/**
	 * Constructs an instance of this class.
	 * 
	 * @param manager Backup manager class instance.
	 * @param shell Parent shell for the dialogs.
	 * @param file The backup file to restore.
	 */
	RestoreThread(BackupRestoreManager manager, Shell shell, File file) {
		super();
		this.manager = manager;
		this.shell = shell;
		this.file = file;
	}
	
	/**
	 * Runs the restore.
	 */
	@Override
	public final void run() {
		
		boolean restoreFailed = false;
		BackupRestoreDialog progressDialog 
		= new BackupRestoreDialog(this.shell, BackupMode.RESTORE);
		
		// The progress dialog is shown on the UI thread before the restore begins.
		Display.getDefault().syncExec(
				new ShowRestoreProgressAction(progressDialog)
				);
		try {
			this.manager.restore(file.getCanonicalPath());
		} catch (DataException g) {
			BackupRestoreManager.log.warn("Restore failed.", g);
			restoreFailed = true;
			BackupRestoreManager.showError(this.shell, g, "restoring");
		} catch (IOException e) {
            BackupRestoreManager.log.warn("Restore failed.", e);
			restoreFailed = true;
            BackupRestoreManager.showError(this.shell, e, "restoring");
		} finally {
			// Hiding is in finally, so the dialog closes even when the restore fails.
			Display.getDefault().syncExec(
					new HideRestoreProgressAction(progressDialog)
					);
		}
		
		// The restart prompt appears only if no DataException or IOException was caught. Other
		// exceptions escape after the dialog is hidden.
		if (!restoreFailed) {
	    	// Finally we notify the user that the restore has finished.
			Display.getDefault().syncExec(new RestartPrompt(this));
		}
	}
}

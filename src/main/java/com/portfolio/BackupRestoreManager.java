package com.portfolio;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Drives backup and restore from the UI. The actual work runs on BackupThread and RestoreThread.
 */
public class BackupRestoreManager extends DatabaseBackup {
	
    static final Logger log = LoggerFactory.getLogger(BackupRestoreManager.class);
    
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    
	public BackupRestoreManager(DbSchemaMigrator dbUtil) {
		super(dbUtil);
	}
	
	/**
	 * Returns the same filter path key that both file choosers below use.
	 */
	public static PreferenceIds getQueryRunner() {
		return PreferenceIds.APP_BACKUPRESTORE_FILTERPATH;
	}
	
	/**
	 * Returns the default file name for a backup file.
	 * 
	 * @return the dated backup file name with a .zip extension.
	 */
	public static String defaultBackupFileName() {
		// The name is the fixed prefix plus the current date as yyyy-MM-dd, with .zip appended.
		return withZipExtension("Ledgerly-backup-"+dateFormat.format(new Date()));
	}

	/**
	 * Displays a file selection dialog for saving a backup file.
	 * 
	 * @param shell Parent shell for the dialog.
	 * @param filename The file name to be selected by default. If null,
	 * <code>defaultBackupFileName()</code> is used.
	 * 
	 * @return A file object for the backup file that was selected,
	 * or null if cancelled.
	 */
    public static File chooseBackupFile(final Shell shell, String filename) {
    	if (filename == null) {
    		filename = defaultBackupFileName();
    	}
		return AppUtil.chooseFile(shell, SWT.SAVE,
				"Backup Ledgerly data to a backup file...",
				PreferenceIds.APP_BACKUPRESTORE_FILTERPATH, 
				new String[] { "*.zip" }, 
				filename,
				".zip",
				true,
				true
				);
    }

	/**
	 * Performs the backup. Shows progress details when the backup
	 * is running. 
	 * @param shell Parent shell for the dialogs.
	 */
    public final void backup(final Shell shell) {
		File file;
		// A null file means the user cancelled, and no thread is started.
		if ((file = chooseBackupFile(shell, null)) == null) {
			return;
		}
		// The backup runs off the UI thread. Its progress and result dialogs are posted back
		// through syncExec.
		new BackupThread(this, shell, file).start();
	}
	
	/**
	 * Performs the restore operation. The user cannot undo the
	 * operation after it has commenced - the operation overwrites
	 * all local data.
	 * @param shell Parent shell for the dialogs.
	 */
	public final void restore(final Shell shell) {
		File file;
		if ((file = AppUtil.chooseFile(shell, SWT.OPEN,
				"Restore Ledgerly data from a backup file...",
				PreferenceIds.APP_BACKUPRESTORE_FILTERPATH, 
				new String[] { "*.zip" }, 
				null,
				".zip",
				false,
				true
				))==null) {
			return;
		}
	
		// The open chooser can still return a path that does not exist, so it is checked before
		// any warning.
		if (!file.exists()) {
			BaseDialog dialog;
			(dialog = new BaseDialog(shell, 
					SWT.ICON_INFORMATION, 
					"The backup file does not exist.", (byte) 0)).setTitle(
					"Backup file does not exist."
					);
			dialog.open();
			return;
		}
		
		// Display a big warning for the user before overwriting the current
		// database.
		final ArrayList<String> messages = new ArrayList<String>();
		messages.add(
				"The restore process will completely remove all data you " +
				"currently have in Ledgerly."
			);
		messages.add(
				"It will be replaced with the data from " +
				"your backup file."
			);
		messages.add("<b>Are you sure you want to continue?</b>");
		
		// Create and open dialog.
		StandardButtonsDialog restoreConfirmation = new StandardButtonsDialog(
				shell, 
				SWT.ICON_WARNING,
				messages
				);
		// Any result other than 0 cancels, and the current data is left untouched.
		if (restoreConfirmation.open() != Window.OK) {
			return;
		}
		
		// From here on the restore overwrites all local data and cannot be undone.
		new RestoreThread(this, shell, file).start();
	}

	/**
	 * Blocks the calling thread until the error report has run on the UI thread.
	 */
	protected static void showError(final Shell shell, Exception ex, String doWhat) {
		Display.getDefault().syncExec(new ErrorReport(doWhat, shell, ex));
	}
	
}

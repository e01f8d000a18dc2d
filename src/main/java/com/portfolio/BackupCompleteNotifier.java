package com.portfolio;

import java.util.ArrayList;

import org.eclipse.swt.SWT;

/**
 * A simple action notifying the end user that
 * the backup is completed.
 */
final class BackupCompleteNotifier implements Runnable {
	
    /** The popup message will be a child of this thread's shell. */
    private BackupThread backupThread;
    
    /**
     * Construct an instance of this action.
     * @param backupThread the thread whose shell the message box will be a child of.
     */
	BackupCompleteNotifier(BackupThread backupThread) {
		this.backupThread = backupThread;
	}

	/**
	 * This method runs the action.
	 */
	public final void run() {
		// Runs on the UI thread. The message is parented to the backup thread's shell, which is
		// why that field is package visible.
		String title = "Backup completed";
		ArrayList<String> messages = new ArrayList<String>();
		messages.add("Your Ledgerly data has been backed up.");
		BaseDialog dialog = new BaseDialog(this.backupThread.shell, SWT.ICON_INFORMATION, messages);
		dialog.setTitle(title);
		dialog.open();
		
	}

}

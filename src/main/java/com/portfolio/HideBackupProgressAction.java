package com.portfolio;

/**
* An action closing the progress report.
*/
final class HideBackupProgressAction implements Runnable {
 
	/** The dialog to be hidden. */
	private BackupRestoreDialog progressDialog;

	/**
	 * Construct an instance of this action.
	 * @param progressDialog a progress report to hide.
	 */
	HideBackupProgressAction(BackupRestoreDialog progressDialog) {
		this.progressDialog = progressDialog;
	}

	/**
	 * Runs the action.
	 */
	public final void run() {
		// Must run on the UI thread. BackupThread posts it in a finally block, so it also runs
		// after a failure.
		this.progressDialog.close();
	}

}

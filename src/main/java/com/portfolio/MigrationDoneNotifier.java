package com.portfolio;

/**
 * An action that closes the migration progress dialog.
 */
final class MigrationDoneNotifier implements Runnable {
	/** The migration runnable whose dialog is closed. */
	private MigrationRunnable runner;
	
	/**
	 * Constructs an instance of this class.
	 * @param runner the migration runnable whose dialog is closed.
	 */
	MigrationDoneNotifier(MigrationRunnable runner) {
		this.runner = runner;
	}
	
	/**
	 * Runs the action.
	 */
	public final void run() {
		// Runs on the UI thread through syncExec. Closing the dialog returns control to
		// connectDatabase.
		runner.messages.close();
	}
}

package com.portfolio;

import org.eclipse.swt.widgets.Display;

/**
* Connects to the database, which migrates it, and closes the progress dialog afterwards.
*/
final class MigrationRunnable implements Runnable {
	
	/** A dbUtil object used to connect to the database.
	 * @see DatabaseConfig */
	private DatabaseConfig dbUtil;

	/** The H2 data source settings to connect with. */
	private H2Database h2DB;

	/** The progress dialog to close when the migration is over. */
	final MigrationProgressDialog messages;
	
	/**
	 * Creates a migration runnable for migrating the database.
	 * @param dbUtil the database to connect.
	 * @param h2DB the H2 data source settings.
	 * @param dialog the progress dialog to close when done.
	 */
	MigrationRunnable(DatabaseConfig dbUtil, H2Database h2DB, MigrationProgressDialog dialog) {
		this.dbUtil = dbUtil;
		this.h2DB = h2DB;
		this.messages = dialog;
	}

	/**
	 * Executes the thread activity.
	 */
	public final void run() {
		// Do the migration...
		try {
			// Connecting performs the migration. The finally block closes the dialog even on
			// failure, so the UI thread blocked in dialog.open() is released.
			dbUtil.migrate(h2DB);
		} finally {
			// Close the dialog even when the migration failed.
			Display.getDefault().syncExec(new MigrationDoneNotifier(this));
		}
	}
}

/*
 * Drops every history table through the historical quote DAO, logs how many were dropped, and then
 * signals the task's latch.
 */
package com.portfolio;

import org.eclipse.swt.widgets.Display;

final class DropHistoryTablesTask implements Runnable {
	private Database database;
	final CompletionLatch completion;

	DropHistoryTablesTask(Database tx, CompletionLatch completion) {
		this.database = tx;
		this.completion = completion;
	}

	@Override
	public final void run() {
		try {
			int numberOfTables = ((DatabaseConfig) this.database).getHistoricalQuoteDao().dropAllTables();
			HistoryTableDropMigration.log.info("Dropped {} history tables.", numberOfTables);
		} finally {
			Display.getDefault().syncExec(new DropHistoryCompletionTask(this));
		}
	}
}

package com.portfolio;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Migration #16: drops the existing history tables on a background thread
 * and waits until that is done.
 */
public class HistoryTableDropMigration implements DialectListener {
	final static Logger log = LoggerFactory.getLogger(HistoryTableDropMigration.class);
	private boolean disabled = false;

	@Override
	public final void onDialectAdded(Database database) {
		disabled = true;
	}

	@Override
	public final void onDialectInserted(int count, Database database) {
		// Once onDialectAdded has been called, nothing is migrated.
		if (disabled)
			return;

		if (count == 16) {
			CompletionLatch latch = new CompletionLatch();
			// The latch is prepared before the thread starts.
			latch.prepare();
			Thread dropHistoryTablesThread = new Thread(new DropHistoryTablesTask(database, latch));
			dropHistoryTablesThread.start();
			// Blocks until the drop task has signalled, so the log line below always follows the
			// drop.
			latch.await();

			log.info("Migrated data for migration #{}", count);
		}
	}
}

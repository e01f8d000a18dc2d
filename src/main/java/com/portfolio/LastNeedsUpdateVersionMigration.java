/*
 * When onDialectInserted reports count 11, removes one stored setting through the settings DAO of
 * the DatabaseConfig passed in.
 */
package com.portfolio;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Migration #11: deletes the stored last needs-update version.
 */
public class LastNeedsUpdateVersionMigration implements DialectListener {
	private final static Logger log = LoggerFactory.getLogger(LastNeedsUpdateVersionMigration.class);
	private boolean disabled = false;

	@Override
	public final void onDialectAdded(Database database) {
		// After this, onDialectInserted on this instance returns at once.
		disabled = true;
	}

	@Override
	public final void onDialectInserted(int count, Database database) {
		if (disabled)
			return;

		if (count == 11) {
			DatabaseConfig tx = (DatabaseConfig) database;

			// drop the version preference
			tx.getSettingsDao().delete(new NamedValue(PrefKey.PREF_LAST_NEEDS_UPDATE_VERSION.name()));

			log.info("Migrated data for migration #{}", count);
		}
	}
}

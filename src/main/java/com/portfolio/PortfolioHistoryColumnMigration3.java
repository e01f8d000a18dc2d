/*
 * When count is 3, walks every portfolio from the DatabaseConfig's portfolio DAO and saves the
 * default history column names and widths for each one. Stored values are not read, so any
 * existing ones are replaced.
 */
package com.portfolio;

import java.util.Iterator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Migration #3: resets the history column names and widths of every
 * portfolio to their defaults.
 */
public class PortfolioHistoryColumnMigration3 implements DialectListener {
	private final static Logger log = LoggerFactory.getLogger(PortfolioHistoryColumnMigration3.class);
	private boolean disabled = false;

	@Override
	public final void onDialectAdded(Database database) {
		// Once onDialectAdded has run, later onDialectInserted calls on this instance do nothing.
		disabled = true;
	}

	@Override
	public final void onDialectInserted(int count, Database database) {
		if (disabled)
			return;

		if (count == 3) {
			DatabaseConfig tx = (DatabaseConfig) database;

			Iterator<Portfolio> portfolioIterator = tx.getPortfolioDao().findAll().iterator();
			while (portfolioIterator.hasNext()) {
				Portfolio next = portfolioIterator.next();
				// Each setting object is keyed by the portfolio's getId2 value and the setting
				// name, and is built fresh rather than loaded.
				CodedException pfNamesV = new CodedException(next.getId2(), PrefKey.PF_HISTORY_COLUMN_NAMES.name());
				pfNamesV.value = AppDefaults.getSetting(PrefKey.PF_HISTORY_COLUMN_NAMES, String[].class);
				tx.getPortfolioSettingsDao().save(pfNamesV);

				CodedException pfWidthsV = new CodedException(next.getId2(), PrefKey.PF_HISTORY_COLUMN_WIDTHS.name());
				pfWidthsV.value = AppDefaults.getSetting(PrefKey.PF_HISTORY_COLUMN_WIDTHS, Integer[].class);
				tx.getPortfolioSettingsDao().save(pfWidthsV);
			}
			log.info("Migrated data for migration #{}", count);
		}
	}
}

/*
 * Checks the two ways a database gets its starting data. A brand-new database is filled by
 * DefaultDataSeeder with three watchlists, a seeded default list and a cash-funded portfolio. A
 * version-1 database with stored preferences is upgraded through a chain of DialectListener
 * migrations. Each test opens the database through DbSchemaMigratorTest helpers and issues an H2
 * SHUTDOWN at the end, so the files in the temporary directory are released.
 */
package com.portfolio;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Path;
import java.util.Calendar;
import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The DialectListeners that fill a new database and migrate the data of an old one.
 */
class DataMigrationTest {

	@Test
	void newDatabaseIsSeededWithWatchlistsAndAPortfolio(@TempDir Path dir) {
		DefaultDataSeeder seeder = new DefaultDataSeeder();
		// Passing the seeder as the only listener means it is called while the empty database is
		// created at the current version.
		DatabaseConfig db = DbSchemaMigratorTest.connect(dir.toFile(), seeder);
		List<Watchlist> lists = db.getWatchlistDao().findAll();
		assertEquals(List.of("Indexes", "Overweight", "Underweight"), lists.stream().map(Watchlist::getName).toList());
		// The seeder records the id of the first list, "Indexes", so the test can look up that
		// list's items without a name query.
		assertEquals(lists.get(0).getId(), seeder.defaultWatchlistId);
		// The default list is expected to hold exactly twelve watchlist items.
		assertEquals(12, db.getWatchlistItemDao().findByWatchlistId(seeder.defaultWatchlistId).size());

		Portfolio p = db.getPortfolioDao().findByName("My 401K");
		assertEquals(10000f, p.cash);
		List<PortfolioTransaction2> cash = db.getTransactionDao().findByPortfolioId(p.getId());
		assertEquals(1, cash.size());
		assertEquals(TransactionType2.CASH_IN, cash.get(0).getTransactionType2());
		// The seed cash-in is dated one day back. Only the day of the year is compared, so the
		// time of day of the stored date plays no part.
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		Calendar date = Calendar.getInstance();
		date.setTime(cash.get(0).getTransactionDate2());
		assertEquals(yesterday.get(Calendar.DAY_OF_YEAR), date.get(Calendar.DAY_OF_YEAR));
		DbSchemaMigratorTest.shutdown(db);
	}

	@Test
	void storedSettingsOfAnOldDatabaseAreMigrated(@TempDir Path dir) {
		// The migration runs on the UI thread, as at start; #16 drops the tables on a worker that
		// reports back through the display.
		Display.getDefault();
		// The helper leaves an open H2 database with db_version set to 1 and the initial tables.
		// The rows below are the old settings each migration has to convert.
		JdbcTemplate old = DbSchemaMigratorTest.createVersion1(dir.toFile());
		old.update("INSERT INTO preferences (name, jtype, value) VALUES (?, ?, ?)", "UI_SIZE_HEIGHT", Integer.class.getName(), "450");
		old.update("INSERT INTO preferences (name, jtype, value) VALUES (?, ?, ?)", "PREF_LAST_NEEDS_UPDATE_VERSION", String.class.getName(), "1.2");
		old.update("INSERT INTO preferences (name, jtype, value) VALUES (?, ?, ?)", "FV_TREE_WIDTH", Integer.class.getName(), "250");
		old.update("INSERT INTO preferences (name, jtype, value) VALUES (?, ?, ?)", "UI_SIZE_WIDTH", Integer.class.getName(), "1000");
		old.update("INSERT INTO preferences (name, jtype, value) VALUES (?, ?, ?)", "CHART_SHOW_VOLUME", Boolean.class.getName(), "true");
		old.update("INSERT INTO watchlist (pos, name) VALUES (?, ?)", 1, "W");
		old.update("INSERT INTO portfolio (pos, name, currency) VALUES (?, ?, ?)", 1, "P", "USD");
		String thirteen = "1,2,3,4,5,6,7,8,9,10,11,12,13,";
		old.update("INSERT INTO watchlist_settings VALUES (1, ?, ?, ?)", "WL_FUNDAMENTALS_COLUMN_WIDTHS", Integer[].class.getName(), thirteen);
		old.update("INSERT INTO portfolio_settings VALUES (1, ?, ?, ?)", "PF_FUNDAMENTALS_COLUMN_WIDTHS", Integer[].class.getName(), thirteen);
		old.execute("CREATE TABLE hq_IBM (quote_date DATE)");
		// SHUTDOWN closes the old H2 database so that H2Database can open the same files again for
		// migration.
		old.execute("SHUTDOWN");

		// Listeners are registered in the order the application adds them at start. Each one
		// reacts to the version steps that concern it.
		DatabaseConfig db = new DatabaseConfig();
		db.addListener(new DefaultDataSeeder());
		db.addListener(new ColumnLayoutMigration());
		db.addListener(new PortfolioHistoryColumnMigration3());
		db.addListener(new PortfolioHistoryColumnMigration4());
		db.addListener(new ChartIndicatorsMigration());
		db.addListener(new LastNeedsUpdateVersionMigration());
		db.addListener(new PaneWeightsMigration());
		db.addListener(new HistoryTableDropMigration());
		// The migrations read the database from the global settings, so the config is published
		// for the length of migrate. The finally block clears it even when migrate throws.
		Settings.setValue(PrefKey.APP_DBUTIL, db);
		try {
			db.migrate(new H2Database(dir.toFile(), (byte) 0));
		} finally {
			Settings.setValue(PrefKey.APP_DBUTIL, null);
		}

		// #2: chart hidden, height raised to the default, three fundamentals widths added.
		assertEquals(Boolean.FALSE, db.getSettingsDao().findByName("FV_CHART_VISIBLE", Boolean.class).value);
		// The stored height of 450 is replaced by 600.
		assertEquals(600, db.getSettingsDao().findByName("UI_SIZE_HEIGHT", Integer.class).value);
		// Widths 1 and 2 stay in front, then 70, 70 and 60 are inserted, and the remaining 3 to 13
		// follow.
		Integer[] widths = { 1, 2, 70, 70, 60, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13 };
		assertArrayEquals(widths, (Object[]) db.getWatchlistSettingsDao().findByListIdAndName(1, "WL_FUNDAMENTALS_COLUMN_WIDTHS", Integer[].class).value);
		assertEquals(16, ((Integer[]) db.getPortfolioSettingsDao().findByListIdAndName(1, "PF_FUNDAMENTALS_COLUMN_WIDTHS", Integer[].class).value).length);
		// #3/#4: history columns reset to the defaults.
		assertArrayEquals((Object[]) AppDefaults.getSetting(PrefKey.PF_HISTORY_COLUMN_NAMES, String[].class),
				(Object[]) db.getPortfolioSettingsDao().findByListIdAndName(1, "PF_HISTORY_COLUMN_NAMES", String[].class).value);
		// #9: the volume setting becomes the volume indicator.
		assertEquals("VOLUME", db.getSettingsDao().findByName("CHART_INDICATORS", String.class).value);
		// #12: the tree width becomes the weights of the folder view.
		assertArrayEquals(new Integer[] { 25, 75 }, (Object[]) db.getSettingsDao().findByName("FV_WEIGHTS", Integer[].class).value);
		// #11: the stored update version is gone. #16: the history tables are dropped.
		assertThrows(KeyNotFoundException.class, () -> db.getSettingsDao().findByName("PREF_LAST_NEEDS_UPDATE_VERSION", String.class));
		// The hq_IBM table created above is the history table that has to be gone after migration.
		assertEquals(0, db.getHistoricalQuoteDao().listTableNames().size());
		// The seeder's portfolio comes only with a new database.
		assertEquals(1, db.getPortfolioDao().findAll().size());
		// Shutting down releases the database files before JUnit deletes the temporary directory.
		DbSchemaMigratorTest.shutdown(db);
	}
}

/*
 * Covers schema creation and the step-by-step upgrade of an H2 database in a temporary directory.
 * It also holds helpers the other tests share. connect registers an optional DialectListener and
 * migrates; shutdown closes H2; createVersion1 and loadDialect build a database as version 1 left
 * it from the dialect properties. RecordingListener logs the callbacks in order, which shows
 * whether a database was created ("added") or stepped through versions ("v2"…"v16").
 */
package com.portfolio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Creating and migrating the schema of a database in a temporary directory.
 */
class DbSchemaMigratorTest {

	/** Records what the migrator tells its listeners. */
	static final class RecordingListener implements DialectListener {
		/**
		 * Calls are appended in the order the migrator makes them, so a test can compare the whole
		 * sequence with one list.
		 */
		final List<String> calls = new ArrayList<>();

		public void onDialectAdded(Database db) {
			calls.add("added");
		}

		public void onDialectInserted(int version, Database db) {
			calls.add("v" + version);
		}
	}

	/**
	 * A null listener connects without observers. Migration either creates the schema or upgrades
	 * it from the stored version.
	 */
	static DatabaseConfig connect(File dir, DialectListener listener) {
		DatabaseConfig db = new DatabaseConfig();
		if (listener != null)
			db.addListener(listener);
		db.migrate(new H2Database(dir, (byte) 0));
		return db;
	}

	static void shutdown(Database db) {
		// H2's SHUTDOWN closes the database so the same directory can be opened again by a later
		// connect or removed with the temporary directory.
		db.getConnectionHelper().execute("SHUTDOWN");
	}

	/** Columns and indexes of the public schema, one line each. */
	static List<String> schema(Database db) {
		// Each column becomes a line "TABLE.COLUMN TYPE(length)" sorted by that text, so two
		// schemas built in different orders still produce equal lists.
		List<String> cols = db.getConnectionHelper().queryForList(
				"SELECT table_name || '.' || column_name || ' ' || type_name || '(' || character_maximum_length || ')' "
						+ "FROM information_schema.columns WHERE table_schema = 'PUBLIC' ORDER BY 1",
				new StringRowMapper());
		// Only indexes whose names start with IDX are listed. DISTINCT collapses the several rows
		// a multi-column index has.
		cols.addAll(db.getConnectionHelper().queryForList(
				"SELECT DISTINCT table_name || ' index ' || index_name FROM information_schema.indexes "
						+ "WHERE table_schema = 'PUBLIC' AND index_name LIKE 'IDX%' ORDER BY 1",
				new StringRowMapper()));
		return cols;
	}

	@Test
	void newDatabaseIsCreatedAtVersion16AndSeedersAreCalled(@TempDir Path dir) {
		RecordingListener listener = new RecordingListener();
		DatabaseConfig db = connect(dir.toFile(), listener);
		// A new database reports the version reached by the last migration, 16.
		assertEquals(16, db.defaultQueries.getVersion());
		// Creating the schema reports only "added", with no per-version callbacks.
		assertEquals(List.of("added"), listener.calls);
		shutdown(db);

		// A second start finds the database and neither creates nor migrates it.
		RecordingListener again = new RecordingListener();
		// A database already at version 16 triggers no callback at all.
		shutdown(connect(dir.toFile(), again));
		assertEquals(List.of(), again.calls);
	}

	@Test
	void version1DatabaseIsMigratedStepByStepToTheNewSchema(@TempDir Path dir) throws Exception {
		File fresh = dir.resolve("fresh").toFile();
		DatabaseConfig freshDb = connect(fresh, null);
		List<String> expected = schema(freshDb);
		shutdown(freshDb);

		File old = dir.resolve("old").toFile();
		JdbcTemplate jdbc = createVersion1(old);
		jdbc.update("INSERT INTO portfolio (pos, name, cash, currency) VALUES (?, ?, ?, ?)", 1, "Old", 5f, "EUR");
		jdbc.execute("SHUTDOWN");

		RecordingListener listener = new RecordingListener();
		DatabaseConfig db = connect(old, listener);
		assertEquals(16, db.defaultQueries.getVersion());
		List<String> steps = new ArrayList<>();
		// Upgrading from version 1 must report every step from 2 to 16 once, in ascending order:
		// fifteen calls.
		for (int v = 2; v <= 16; v++)
			steps.add("v" + v);
		assertEquals(steps, listener.calls);
		// The upgraded schema has to match the freshly created one column for column and index for
		// index.
		assertEquals(expected, schema(db));
		// The old rows are kept and read through the DAOs.
		Portfolio p = db.getPortfolioDao().findByName("Old");
		// The currency stored as the text "EUR" by the old schema has to come back as
		// Currency.EUR.
		assertEquals(Currency.EUR, p.getCurrency2());
		shutdown(db);
	}

	@Test
	void startUpMigrationRunsOnAWorkerBehindTheProgressDialog(@TempDir Path dir) {
		// As connectDatabase does for an old-format database: show, migrate on a thread, wait.
		org.eclipse.swt.widgets.Display.getDefault();
		MigrationProgressDialog dialog = new MigrationProgressDialog();
		dialog.show();
		DatabaseConfig db = new DatabaseConfig();
		// MigrationRunnable migrates on the worker thread while the dialog keeps the UI thread's
		// event loop running.
		new Thread(new MigrationRunnable(db, new H2Database(dir.toFile(), (byte) 0), dialog)).start();
		// The version check right after this line relies on open returning only once the worker
		// has finished.
		dialog.open();
		assertEquals(16, db.defaultQueries.getVersion());
		shutdown(db);
	}

	@Test
	void migrationsAreOrderedByVersion() {
		List<Migration> migrations = new DatabaseConfig().loadOptionalQueries(loadDialect());
		// Reversing first means the sort has real work to do. The versions must then run 1, 2, 3…
		// with no gap or duplicate.
		java.util.Collections.reverse(migrations);
		migrations.sort(new MigrationComparator());
		for (int i = 0; i < migrations.size(); i++)
			assertEquals(i + 1, migrations.get(i).getVersion().intValue());
	}

	@Test
	void missingDialectQueryIsAConfigurationError() {
		// Dialect properties without the expected query make loading fail with
		// TypeMismatchException rather than yield an empty list.
		assertThrows(TypeMismatchException.class, () -> new DatabaseConfig().loadOptionalQueries(new Properties()));
	}

	/** Creates a database as version 1 left it: the version table and the first tables. */
	static JdbcTemplate createVersion1(File dir) {
		JdbcTemplate jdbc = new JdbcTemplate(new H2Database(dir, (byte) 0));
		jdbc.execute("CREATE TABLE db_version (version INT NOT NULL)");
		jdbc.update("INSERT INTO db_version (version) VALUES (?)", 1);
		// The initial schema is one property of ';'-separated statements. A semicolon inside a
		// statement would split it.
		for (String statement : loadDialect().getProperty("schema.initial").split(";"))
			jdbc.execute(statement);
		return jdbc;
	}

	static Properties loadDialect() {
		Properties p = new Properties();
		// An IOException while reading the dialect is rethrown unchecked, so the static helpers
		// can be used without a throws clause.
		try (InputStream in = DbSchemaMigratorTest.class.getResourceAsStream("/com/portfolio/AbstractQueryProvider.h2_properties")) {
			p.load(in);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		return p;
	}
}

/*
 * Round-trips a database through DatabaseBackup. A backup is written to a zip file, later changes
 * are discarded by a restore, and the restored data is read through a freshly connected
 * DatabaseConfig. A zip that is not a backup, or a path that does not exist, makes restore throw
 * and leaves the current data as it was.
 */
package com.portfolio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Backing the database up to a zip file and restoring it.
 */
class DatabaseBackupTest {

	@Test
	void restoreBringsBackTheDataOfTheBackup(@TempDir Path dir) throws Exception {
		File dbDir = dir.resolve("db").toFile();
		DatabaseConfig db = DbSchemaMigratorTest.connect(dbDir, null);
		db.getPortfolioDao().save(DaoTest.portfolio("Before"));
		DatabaseBackup manager = new DatabaseBackup(db);
		String zip = dir.resolve(DatabaseBackup.withZipExtension("backup")).toString();
		manager.backup(zip);

		db.getPortfolioDao().save(DaoTest.portfolio("After"));
		// The restore replaces the data written after the backup, so only "Before" is expected in
		// the reopened database.
		manager.restore(zip);

		// A new config is connected to the same directory so the check reads what restore left on
		// disk.
		DatabaseConfig restored = DbSchemaMigratorTest.connect(dbDir, null);
		assertEquals(1, restored.getPortfolioDao().findAll().size());
		assertEquals("Before", ((Portfolio) restored.getPortfolioDao().findAll().get(0)).getName());
		DbSchemaMigratorTest.shutdown(restored);
	}

	@Test
	void fileThatIsNoBackupLeavesTheDataAlone(@TempDir Path dir) throws Exception {
		DatabaseConfig db = DbSchemaMigratorTest.connect(dir.resolve("db").toFile(), null);
		db.getPortfolioDao().save(DaoTest.portfolio("Mine"));
		File other = dir.resolve("photos.zip").toFile();
		// Builds a valid zip whose only entry is one byte in an unrelated file, so it fails only
		// because it is not a backup.
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(other))) {
			out.putNextEntry(new ZipEntry("photo.jpg"));
			out.write(1);
		}
		DatabaseBackup manager = new DatabaseBackup(db);
		// A zip without backup content raises DataException, while a missing file raises
		// IOException. Neither case changes the stored portfolio.
		assertThrows(DataException.class, () -> manager.restore(other.getPath()));
		assertThrows(java.io.IOException.class, () -> manager.restore(dir.resolve("missing.zip").toString()));
		assertEquals(1, db.getPortfolioDao().findAll().size());
		assertEquals("x.zip", DatabaseBackup.withZipExtension("x.zip"));
		DbSchemaMigratorTest.shutdown(db);
	}
}

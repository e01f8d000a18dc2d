package com.portfolio;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.h2.tools.DeleteDbFiles;
import org.h2.tools.Restore;

/**
 * Backs the database up into a zip file and restores it from one. A restore shuts the database
 * down and replaces its files, so the program must be restarted afterwards.
 */
public class DatabaseBackup {

	protected final DbSchemaMigrator dbUtil;

	public DatabaseBackup(DbSchemaMigrator dbUtil) {
		this.dbUtil = dbUtil;
	}

	/**
	 * Returns the file name with ".zip" appended unless it already ends with it.
	 */
	public static String withZipExtension(String fileName) {
		if (fileName.toLowerCase().endsWith(".zip")) {
			return fileName;
		}
		return fileName + ".zip";
	}

	/**
	 * Writes a consistent copy of the open database into the zip file at the path.
	 */
	public void backup(String path) throws DataException, IOException {
		try {
			dbUtil.getConnectionHelper().update("BACKUP TO ?", path);
		} catch (TypeMismatchException e) {
			throw new DataException("The backup to " + path + " failed.", e);
		}
		if (!new File(path).isFile()) {
			throw new IOException("The backup file was not written: " + path);
		}
	}

	/**
	 * Replaces the database with the one in the zip file at the path. The zip must hold a
	 * database written by backup; otherwise nothing is changed.
	 */
	public void restore(String path) throws DataException, IOException {
		H2Database h2DB = (H2Database) dbUtil.getDataSource();
		if (!containsDatabase(path)) {
			throw new DataException("The file " + path + " is not a backup of the data.");
		}
		File dir = h2DB.getDirectory();
		try {
			dbUtil.getConnectionHelper().execute("SHUTDOWN");
			DeleteDbFiles.execute(dir.getAbsolutePath(), H2Database.DB_NAME, true);
			Restore.execute(path, dir.getAbsolutePath(), H2Database.DB_NAME);
		} catch (RuntimeException e) {
			throw new DataException("The restore from " + path + " failed.", e);
		}
	}

	private static boolean containsDatabase(String path) throws IOException {
		ZipFile zip = new ZipFile(path);
		try {
			for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
				String name = e.nextElement().getName();
				if (name.equals(H2Database.DB_NAME + ".h2.db")) {
					return true;
				}
			}
			return false;
		} finally {
			zip.close();
		}
	}
}

package com.portfolio;

import java.io.File;

/**
 * Checks the files of the H2 database in the db directory.
 */
public final class H2Files {

	private H2Files() {
	}

	/**
	 * True when the directory still holds a database in the format older than H2's page store
	 * (<code>ledgerly.data.db</code>), which must be migrated to the page store when connecting.
	 * H2 (org.h2.upgrade.DbUpgrade) does that conversion when connecting only with its migration
	 * add-on (com.h2database:h2mig_pagestore_addon) on the class path; it is not in the build.
	 */
	public static boolean isPagestore(File dbDir) {
		return new File(dbDir, H2Database.DB_NAME + ".data.db").exists()
				&& !new File(dbDir, H2Database.DB_NAME + ".h2.db").exists();
	}
}

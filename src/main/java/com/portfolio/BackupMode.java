package com.portfolio;

/**
 * What a BackupRestoreDialog shows progress of.
 */
public enum BackupMode {
	BACKUP,
	RESTORE
}

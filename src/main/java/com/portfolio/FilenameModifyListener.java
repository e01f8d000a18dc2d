/*
 * Rechecks BackupPage validity on each edit of the backup filename, keeping its error message and
 * backup path current.
 */
package com.portfolio;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

final class FilenameModifyListener implements ModifyListener {
	
	private BackupPage page;
	
	FilenameModifyListener(BackupPage page) {
		this.page = page;
	}
	
	public final void modifyText(ModifyEvent modifyEvent) {
		page.updateValidity();
	}

}

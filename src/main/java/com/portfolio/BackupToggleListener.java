/*
 * Mirrors the backup checkbox on BackupPage: the file label, path field and browse button share
 * its enabled state, and the page's sync context records whether a backup is wanted.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

final class BackupToggleListener extends SelectionAdapter {
	
	private BrowseGroup fileField;
	
	private Button toggle;
	
	private BackupPage page;
	
	BackupToggleListener(BackupPage page, BrowseGroup fileField, Button toggle) {
		this.page = page;
		this.fileField = fileField;
		this.toggle = toggle;
	}
	
	public final void widgetSelected(SelectionEvent e) {
		boolean enabled = toggle.getSelection();
		fileField.browseButton.setEnabled(enabled);
		fileField.pathText.setEnabled(enabled);
		fileField.label.setEnabled(enabled);
		if (toggle.getSelection()) {
			page.updateValidity();
			page.getContext().backupRequested = true;
		}
		else {
			// When unchecked, path errors no longer block the page and no backup file is kept.
			page.setErrorMessage(null);
			page.setPageComplete(true);
			page.getContext().backupRequested = false;
			page.getContext().backupFile = null;
		}
	}

}

/*
 * Handles the browse button on BackupPage: opens a file chooser seeded with the current path and,
 * once a file is picked, writes its absolute path into the page's filename field and rechecks
 * validity.
 */
package com.portfolio;

import java.io.File;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Text;

final class BrowseSelectionListener extends SelectionAdapter {
		
	private BackupRestoreManager manager;
	
	private BrowseGroup fileField;
	
	private BackupPage page;
	
	BrowseSelectionListener(BackupPage page, BackupRestoreManager manager, BrowseGroup fileField) {
		this.page = page;
		this.manager = manager;
		this.fileField = fileField;
	}
	
	public final void widgetSelected(SelectionEvent selectionEvent) {
		File backupFile = BackupRestoreManager.chooseBackupFile(page.getShell(), fileField.pathText.getText());
		// A null result leaves the field and validity as they were.
		if (backupFile != null) {
			Text filename = (Text)((ResourceState2)page.model).state.getWidget(PreferenceIds.IMPDLG_FILENAME_TXT);
			filename.setText(backupFile.getAbsolutePath());
			page.updateValidity();
		}
	}

}

package com.portfolio;

import java.io.File;

import org.eclipse.jface.dialogs.IPageChangedListener;
import org.eclipse.jface.dialogs.PageChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * A wizard page that asks if a user wants to backup their data before
 * synchronizing and where the backup should be written.
 * 
 *
 */
public final class BackupPage extends WizardPage implements IPageChangedListener {
	
	/**
	 * "Backup" is this page's name in the sync wizard.
	 */
	protected BackupPage(SyncContext syncContext) {
		super("Backup", syncContext);
	}
	
	@Override
	public final String getDisplayName() {
		return ("Back Up TickerView Data");
	}
	
	@Override
	public final String getKey() {
		// This is the explanatory text shown for the page, not a lookup key.
		return ("We recommend backing up your TickerView data before synchronizing, in " +
			"case the results of the synchronization are not to your liking.");
	}
	
	/**
	 * Sets up all of the various UI components so that a user can choose to do a backup
	 * and an automatically generated backup filename can be changed as desired.
	 */
	@Override
	public final void buildContent(Composite parent) {
		// Add composite
		Composite checkComp = new Composite(parent, SWT.NONE);
		checkComp.setLayout(SwtLayouts.noMarginLayout());
		checkComp.setLayoutData(SwtLayouts.fillHorizontalData());
		
		// Add on/off switch for doing backup
		Button doBU = new Button(checkComp, SWT.CHECK);
		doBU.setText("Back up your TickerView data before synchronizing.");
		doBU.setLayoutData(SwtLayouts.fillHorizontalData());
		// The backup checkbox starts checked.
		doBU.setSelection(true);
		
		Composite backupComp = new Composite(checkComp, SWT.NONE);
		// Indents the file field by 22 pixels so it sits under the checkbox text.
		int margin = 22;
		GridLayout backupLayout = SwtLayouts.noMarginLayout();
		backupLayout.marginLeft = margin;
		backupComp.setLayout(backupLayout);
		backupComp.setLayoutData(SwtLayouts.fillHorizontalData());
		
		// Add browse group
		BrowseGroup browseGroup = new BrowseGroup(backupComp, "Backup File");
		((ResourceState2)model).state.putWidget(PreferenceIds.IMPDLG_FILENAME_TXT, browseGroup.pathText);
		// Registered before the generated name is set, so setting it below already triggers
		// validation.
		browseGroup.pathText.addModifyListener(new FilenameModifyListener(this));
		
		BackupRestoreManager manager = (BackupRestoreManager)Settings.getValue(PreferenceIds.APP_BACKUPRESTORE_MANAGER);
		String startDir = AppUtil.getStartDirectory(BackupRestoreManager.getQueryRunner());
		
		// Create an automatically generated backup name to be placed in the field
		File bufname = new File(startDir, BackupRestoreManager.defaultBackupFileName());
		// The start directory plus the default backup name, normalized before display.
		bufname = FileHelper.normalize(bufname);
		browseGroup.pathText.setText(bufname.getAbsolutePath());
		
		// Add file browse button
		browseGroup.browseButton.addSelectionListener(new BrowseSelectionListener(this, manager, browseGroup));
		
		// Add the selection listener to the "do backup" checkbox, which enables or disables
		// the backup file selection.
		doBU.addSelectionListener(new BackupToggleListener(this, browseGroup, doBU));
		
		// Enforce validity
		updateValidity();
	}
	
	/**
	 * This page does nothing with page events.
	 */
	public final void pageChanged(PageChangedEvent pageEvent) {
	}
	
	/**
	 * Enforces validity on the backup file field and shows error messages if the
	 * file path is invalid or the chosen folder can't be written to.
	 */
	protected final void updateValidity() {
		// Get the text field
		Text filename = (Text)((ResourceState2)model).state.getWidget(PreferenceIds.IMPDLG_FILENAME_TXT);
		// Walks up to the nearest existing ancestor and checks that it is writable. For
		// "/a/b/c/backup" where only "/a" exists, "/a" is checked. A bare name or empty text has
		// no parent and is rejected.
		File file = new File(filename.getText());
		File parent = file.getParentFile();
		
		// Walk up to the nearest existing folder
		while ((parent != null) && !parent.exists()) {
			parent = parent.getParentFile();
		}
		
		// backupFile is null whenever the page is incomplete, and an absolute path only when it is
		// complete.
		if (parent == null) {
			setErrorMessage("Backup file path is invalid. Please choose a different location.");
			setPageComplete(false);
			getContext().backupFile = null;
		}
		else {
			// Check write access
			if (!parent.canWrite()) {
				setErrorMessage("Can't write to the given folder. Please choose a different location.");
				setPageComplete(false);
				getContext().backupFile = null;
			}
			else {
				setErrorMessage(null);
				setPageComplete(true);
				getContext().backupFile = file.getAbsolutePath();
			}
		}
	}

}

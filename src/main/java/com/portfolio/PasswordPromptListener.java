/*
 * On selection, asks the password manager held in Settings to disable encryption, and only when
 * that call returns true marks password protection as off in the owning preferences dialog's
 * widgets.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Listens for a request to disable password encryption.
 */
final class PasswordPromptListener extends SelectionAdapter {
	private PreferencesDialog owner;
	
	PasswordPromptListener(PreferencesDialog owner) {
	   this.owner = owner;
	}
	
	public final void widgetSelected(SelectionEvent evt) {
      PasswordManager pwdMgr = (PasswordManager)Settings.getValue(
      		   PreferenceIds.APP_PWD_MGR);
      
      if (pwdMgr.disableEncryption())
      	owner.widgets.setPasswordProtectionEnabled(Boolean.valueOf(false));
	}
}

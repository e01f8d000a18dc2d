/*
 * Asks the shared PasswordManager from Settings to enable encryption and, only when that reports
 * success, shows password protection as on in the dialog's page.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class PwdEnableListener extends SelectionAdapter 
{
	private PreferencesDialog dialog;
	
	PwdEnableListener(PreferencesDialog dialog) 
	{
		this.dialog = dialog;
	}
	
	public final void widgetSelected(SelectionEvent e) 
	{
		PasswordManager pwdMgr = (PasswordManager) Settings.getValue(PreferenceIds.APP_PWD_MGR);
		boolean success = pwdMgr.enableEncryption();
		if(success)
			dialog.widgets.setPasswordProtectionEnabled(true);
	}
}

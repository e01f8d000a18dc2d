/*
 * Runs the license key check from the trial dialog, stores its result as the dialog's return code,
 * and then closes the dialog unless that result is CLOSE_ID.
 */
package com.portfolio;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Enter license key listener
 */
final class LicenseKeyListener extends SelectionAdapter
{
	private TrialPeriodDialog trialDialog;
	
	LicenseKeyListener(TrialPeriodDialog dialog) {
		super();
		this.trialDialog = dialog;
	}
	
	@Override public final void widgetSelected(SelectionEvent e) {
		this.trialDialog.setStatus(PlatformUtil.checkLicenseKey(this.trialDialog.getShell(), false));
		switch (this.trialDialog.getStatus()) {
			// CLOSE_ID leaves the dialog open.
			case IDialogConstants.CLOSE_ID:
				break;
			default:
				this.trialDialog.close();
		}
	}
}

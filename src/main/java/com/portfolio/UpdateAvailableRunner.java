/*
 * Posted to the UI thread when a newer version is reported, it starts an Updater over the site's
 * version properties, parented to the main shell.
 */
package com.portfolio;

import java.util.Properties;

import org.eclipse.swt.widgets.Shell;

final class UpdateAvailableRunner
implements Runnable
{
	private Properties versionInfo;

	UpdateAvailableRunner(Properties versionInfo)
	{
		this.versionInfo = versionInfo;
	}
	
	public final void run()
	{
		Shell shell = (Shell)Settings.getValue(PreferenceIds.UI_SHELL);
		
		Updater updater = new Updater(versionInfo);
		updater.start2(shell);
	}
}

/*
 * Runs the version request off the UI thread and acts on the reply, which is parsed as properties.
 * A NEED_UPDATE status records the latest version and, when alerts are not throttled, posts the
 * update runner to the UI thread. Any other status shows an up-to-date dialog, and only in verbose
 * mode. Failures to fetch or parse end the thread silently.
 */
package com.portfolio;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

final class VersionFetchThread
extends Thread
{
	private VersionChecker checker;

	VersionFetchThread(VersionChecker checker)
	{
		super();
		
		this.checker = checker;
	}
	
	@Override
	public final void run()
	{
		String versionText = null;
		
		versionText = checker.fetchCurrentVersion();
		if (versionText == null)
		{
			return;
		}

		VersionChecker.log.info("Site gave back version info: {}", versionText);
		
		Properties versionValues = new Properties();
		try
		{
			versionValues.load(
					new ByteArrayInputStream(
							versionText.getBytes(
									"UTF-8")));
		}
		catch (UnsupportedEncodingException e)
		{
			return;
		}
		catch (IOException e)
		{
			return;
		}
		
		
		// Our own version is only logged; the decision rests entirely on the status the site
		// sends.
		String ourVersion = AppUtil.getVersion();
		String latestVersion = (String)versionValues.get("com.norlanix.version.current");
		String versionStatus = (String)versionValues.get("com.norlanix.version.status");
		VersionChecker.log.info(
			"Site says current version is {}; you are running {}; Version status is {}",
			new Object[] { latestVersion, ourVersion, versionStatus }
			);
		
		if ("NEED_UPDATE".equals(versionStatus))
		{
			// We need to update
			VersionChecker.log.debug("New version available: {}", latestVersion);
			// Recorded on every NEED_UPDATE reply, even when the alert itself is throttled.
			AppUtil.setSetting(
				PrefKey.PREF_LAST_NEEDS_UPDATE_VERSION,
				latestVersion
				);
			
			// This call also updates the last-alert time when it returns true.
			if (VersionChecker.shouldNotifyNewVersion())
			{
				VersionChecker.log.info("Notifying of new version...");
				
				Display display = Display.getDefault();
				DisplayDispatcher exMgr = DisplayDispatcher.forDisplay(display);
				
				exMgr.post(new UpdateAvailableRunner(versionValues));
			}
			else
			{
				VersionChecker.log.info("No need to notify of new version.");
			}
		}
		else
		{
			// We already have the most recent version
			
			if (checker.verbose)
			{
				Shell shell = (Shell)Settings.getValue(PreferenceIds.UI_SHELL);
				BaseDialog dialog = new BaseDialog(
					shell,
					2,
					"StockMarketEye is up to date."
					);
				dialog.setTitle("StockMarketEye");
				
				Display display = Display.getDefault();
				display.syncExec(new UpToDateDialogRunner(dialog));
			}
		}
	}
}

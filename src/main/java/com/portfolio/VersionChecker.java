/*
 * Starts one background version check once the connection first reports OK, and provides the fetch
 * and alert-throttling helpers that VersionFetchThread uses. When not verbose, the check is
 * skipped if the update-check preference is off. In verbose mode it always fetches and reports
 * errors and the up-to-date result in dialogs.
 */
package com.portfolio;

import java.util.Date;
import java.util.Map;

import org.eclipse.swt.widgets.Display;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VersionChecker implements ResourceEvent3
{
	final static Logger log = LoggerFactory.getLogger(VersionChecker.class);
	
	private ConnectionState connectionStatus;
	private CertificateStores certStore;
	
	/**
	 * Set once a check begins or is skipped, so later connection changes never start another one.
	 */
	private boolean checkStarted = false;
	boolean verbose = false;
	
	public VersionChecker()
	{
		this.connectionStatus = ConnectionState.UNKNOWN;
		log.info("Quote connection status initialized to {}", connectionStatus);
	}

	public final void setCertStore(CertificateStores certStores)
	{
		this.certStore = certStores;
	}

	public final void setVerbose()
	{
		verbose = true;
	}

	public final ConnectionState getConnectionStatus()
	{
		return connectionStatus;
	}

	/**
	 * The preference is read only when not verbose, and skipping the check still sets
	 * checkStarted.
	 */
	public final void setConnectionState(ConnectionState connnectionStatus)
	{
		this.connectionStatus = connnectionStatus;
		
		if (	   !checkStarted 
				&& this.connectionStatus == ConnectionState.CONNECTION_OK)
		{
			if (!verbose)
			{
				// If version checking is turned off, don't do anything
				NamedValue<Boolean> versionCheck =
						AppUtil.getSetting(
								PrefKey.PREF_UPDATE_CHECK
								);
				if (!versionCheck.value)
				{
					checkStarted = true;
					return;
				}
			}
			
			log.debug("Getting current version from site...");
			if (checkStarted)
			{
				return;
			}
			checkStarted = true;
			VersionFetchThread versionCheck = new VersionFetchThread(
				this
				);
			versionCheck.start();
		}
	}

	/**
	 * Returns true to notify. An install that allows betas always notifies and does not record the
	 * time. Otherwise it notifies when there is no previous alert or the last one was at least 23
	 * hours ago, and records now as the new alert time: an alert 22 hours ago gives false, one 23
	 * hours ago gives true.
	 */
	static boolean shouldNotifyNewVersion()
	{
		if (PlatformUtil.isBetaVersionAllowed())
		{
			return true;
		}
		
		NamedValue<Date> lastAlertSetting =
			AppUtil.getSetting(PrefKey.PREF_LAST_VERSION_ALERT);
		Date lastAlertDate = lastAlertSetting == null ? null : lastAlertSetting.value;
		
		Date newDate = new Date();
		
		boolean shouldInform = true;
		if (lastAlertSetting != null)
		{
			long timeSinceLastAlert = newDate.getTime() - lastAlertDate.getTime();
			boolean lastAlertNotTooLongAgo = timeSinceLastAlert < 1000L * 60 * 60 * 23;
			if (lastAlertNotTooLongAgo)
			{
				shouldInform = false;
			}
		}
		
		if (shouldInform)
		{
			AppUtil.setSetting(
				PrefKey.PREF_LAST_VERSION_ALERT, newDate
				);
		}
		
		return shouldInform;
	}
	
	/**
	 * Returns the site's reply text, or null when encrypting the request or calling the site
	 * fails. In verbose mode a site failure is also shown in an error dialog, and this thread
	 * waits for the UI thread to run it.
	 */
	final String fetchCurrentVersion()
	{
		SiteApi api = new SiteApi(this.certStore);

		String prefKey = (String)AppUtil.getSetting(PreferenceIds.PREF_LICENSE_KEY).value;
		String diagnosticReport = SiteApi.buildDiagnosticReport(prefKey);
		
		Map<String, String> request = null;
		try
		{
			request = api.encryptRequest(diagnosticReport);
		}
		catch (Exception e)
		{
			return null;
		}
		
		String versionText = null;
		try
		{
			versionText = SiteApi.callSiteApi(
				"get_current_version",
				request
				);
		}
		catch (SiteApiException e)
		{
			if (verbose)
			{
				Display display = Display.getDefault();
				display.syncExec(new UpdateCheckErrorRunner(e));
			}
		}
		
		return versionText;
	}
}

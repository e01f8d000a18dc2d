/*
 * Watches connection state changes and, the first time the connection is OK while the active
 * license is a trial, runs the trial prompt scheduler on the SWT UI thread, waiting for it to
 * finish. A non-trial license leaves the flag unset, so later OK states check again.
 */
package com.portfolio;

import org.eclipse.swt.widgets.Display;

public class NagListener implements ResourceEvent3
{
	private ConnectionState connectionState;
	private volatile boolean notified = false;
	
	public final synchronized void setConnectionState(ConnectionState connectionStatus)
	{
		this.connectionState = connectionStatus;
		
		if (	   !notified
				&& this.connectionState == ConnectionState.CONNECTION_OK)
		{
			License license =
				(License)Settings.getValue(PreferenceIds.APP_LICENSE);
			
			if (license.isTrial())
			{
				notified = true;
				Display display = Display.getDefault();
				display.syncExec(new ScheduleTrialPromptRunner());
			}
		}
	}
}

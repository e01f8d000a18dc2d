/*
 * Shows a details dialog on the main shell telling the user the update check failed, with two
 * fixed lines of text and the full stack trace of the site error as its detail text.
 */
package com.portfolio;

import java.util.ArrayList;

import org.eclipse.swt.widgets.Shell;

final class UpdateCheckErrorRunner implements Runnable
{
	private SiteApiException error;

	UpdateCheckErrorRunner(SiteApiException e)
	{
		this.error = e;
	}

	public final void run()
	{
		ArrayList<String> details = new ArrayList<String>();
		details.add("We were unable to complete the check for updates.");
		details.add("Please try again later.");
		
		Shell shell = (Shell)Settings.getValue(PreferenceIds.UI_SHELL);
		String message = Strings.stackTraceToString(error);
		
		DetailsDialog dialog =
				new DetailsDialog(
					shell, 2,
					details,
					message);
		dialog.open();
	}
}

/*
 * Opens the given dialog when run, for use through syncExec on the UI thread.
 */
package com.portfolio;

final class UpToDateDialogRunner implements Runnable
{
	private BaseDialog dialog;
	
	UpToDateDialogRunner(BaseDialog dialog)
	{
		this.dialog = dialog;
	}

	public final void run()
	{
		dialog.open();
	}
}

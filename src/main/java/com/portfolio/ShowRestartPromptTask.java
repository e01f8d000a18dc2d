/*
 * Tells the user a restart is needed, then hands a RestartTask to the configured restart action,
 * which launches the updater and exits. The dialog's return value is ignored, so the restart is
 * requested however the dialog is closed.
 */
package com.portfolio;

import java.util.ArrayList;
import java.util.List;

final class ShowRestartPromptTask implements Runnable {
	final UpdateThread thread;

	ShowRestartPromptTask(UpdateThread thread) {
		this.thread = thread;
	}
	
	public final void run() {
		// show dialog that we must restart
		List list = new ArrayList();
		String title = "Restart required";
		list.add("StockMarketEye must be restarted in order to complete the update.");
		list.add("Please click 'Restart' now.");
		BaseDialog dlg = new BaseDialog(thread.updater.shell, 2, list);
		dlg.setTitle(title);
		dlg.setOkLabel("Restart");
		dlg.open();

		RestartAction restarter = 
			(RestartAction)Settings.getValue(PreferenceIds.APP_RESTARTER);
		restarter.runAfterEnsurer(new RestartTask(this, restarter));
	}
}

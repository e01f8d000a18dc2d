/*
 * Tells the user a restart is needed to finish a restore, then asks the RestartAction held in the
 * APP_RESTARTER setting to restart.
 */
package com.portfolio;

import java.util.ArrayList;
import java.util.List;

final class RestartPrompt implements Runnable {
	private RestoreThread owner;

	RestartPrompt(RestoreThread restoreThread) {
		this.owner = restoreThread;
	}

	@Override
	public final void run() {
		List messages = new ArrayList();
		String title = "Restart required";
		messages
				.add("StockMarketEye must be restarted in order to complete the restoration process.");
		messages.add("Please click 'Restart' now.");

		BaseDialog dialog = new BaseDialog(this.owner.shell, 2,
				messages);
		dialog.setTitle(title);
		dialog.setOkLabel("Restart");
		// APP_RESTARTER must already hold a RestartAction: a null value fails on the call, and any
		// other type fails the cast.
		dialog.open();
		((RestartAction) Settings.getValue(PreferenceIds.APP_RESTARTER)).restart();
	}
}

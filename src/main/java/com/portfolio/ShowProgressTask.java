/*
 * Opens the progress dialog on the display thread before the update runs, then logs it.
 */
package com.portfolio;

final class ShowProgressTask implements Runnable {
	private UpdateThread thread;

	ShowProgressTask(UpdateThread thread) {
		this.thread = thread;
	}
	
	public final void run() {
		thread.updater.progressDialog.open();
		Updater.LOG.info("progDlg opened");
	}
}

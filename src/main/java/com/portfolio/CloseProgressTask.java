/*
 * Closes the update's progress dialog, run through syncExec when the update thread finishes.
 */
package com.portfolio;

final class CloseProgressTask implements Runnable {
	
	private UpdateThread thread;

	CloseProgressTask(UpdateThread thread) {
		this.thread = thread;
	}
	
	public final void run() {
		thread.updater.progressDialog.close();
	}
}

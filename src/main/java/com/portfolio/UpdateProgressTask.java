/*
 * Adds a step to the updater's running total and moves the bar to it: 40 plus 10 sets 50.
 */
package com.portfolio;

final class UpdateProgressTask implements Runnable {
	private int amount;
	private Updater updater;

	UpdateProgressTask(Updater updater, int amount) {
		this.updater = updater;
		this.amount = amount;
	}
	
	public final void run() {
		updater.progress += amount;
		updater.progressDialog.getProgressBar().setSelection(updater.progress);
	}
}

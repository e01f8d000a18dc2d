package com.portfolio;

/**
 * Closes the given progress dialog when run.
 */
final class ViewRefreshTask implements Runnable {

	private ProgressDialog2 dialog;
	
	ViewRefreshTask(ProgressDialog2 dialog) {
		this.dialog = dialog;
	}
	
	public final void run() { dialog.close(); }	
}

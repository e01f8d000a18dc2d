package com.portfolio;

/**
 * Opens the given progress dialog; PreviewThread runs it through syncExec.
 */
final class ShowProgressRunnable implements Runnable {

	private ProgressDialog2 progress;
	
	ShowProgressRunnable(ProgressDialog2 progress) {
		this.progress = progress;
	}
	
	@Override
	public final void run() {
		progress.open();
	}
	
}

package com.portfolio;

/**
 * Opens the proxy login dialog; meant to be run on the UI thread.
 */
final class ProxyLoginRunnable implements Runnable {

	private ProxyLoginDialog dialog;

	ProxyLoginRunnable(ProxyLoginDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * This is wrapped for Display.syncExec, so the dialog opens on the UI thread while the calling
	 * thread waits.
	 */
	public final void run() {
		dialog.open();
	}
}

package com.portfolio;

import org.eclipse.swt.widgets.Shell;

final class QuoteWarningRunnable implements Runnable {
	private Shell shell;
	private String message;

	QuoteWarningRunnable(final Shell shell, final String message) {
		this.shell = shell;
		this.message = message;
	}

	public final void run() {
		MessageDialogs.showDialog(2, shell,
				"Problem retrieving quotes!", message);
		// Clearing the flag only after showDialog returns re-enables later warnings.
		QuoteWarnings.warningShown = false;
	}
}

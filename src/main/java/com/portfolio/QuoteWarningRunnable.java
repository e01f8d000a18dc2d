/*
 * Handed to DisplayDispatcher by QuoteWarnings to show the quote-problem dialog.
 * MessageDialog.open blocks until the dialog closes, and only then is QuoteWarnings.warningShown
 * cleared, so a later failure can show another dialog.
 */
package com.portfolio;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;

final class QuoteWarningRunnable implements Runnable {
	private Shell shell;
	private String message;

	QuoteWarningRunnable(final Shell shell, final String message) {
		this.shell = shell;
		this.message = message;
	}

	public final void run() {
		MessageDialog.open(MessageDialog.INFORMATION, shell,
				"Problem retrieving quotes!", message, SWT.NONE);
		QuoteWarnings.warningShown = false;
	}
}

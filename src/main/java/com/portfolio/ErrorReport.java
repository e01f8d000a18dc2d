/*
 * Shows an error dialog for a failed data operation, pairing fixed contact messages with the
 * exception's stack trace as the details text.
 */
package com.portfolio;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Shell;

final class ErrorReport implements Runnable {
	private String operation;
	private Shell shell;
	private Exception error;

	ErrorReport(String op, Shell shell, Exception e) {
		this.operation = op;
		this.shell = shell;
		this.error = e;
	}

	public final void run() {
		List messages = new ArrayList();
		// op is spliced into "while … your … data", so it should read as a verb phrase such as
		// "saving".
		messages.add("An unexpected problem arrose while " + this.operation
				+ " your StockMarketEye data.");
		messages.add("<b>Please contact our support team:</b>");
		messages.add("<b>support@vendor.example</b>");
		// run() builds SWT widgets, so it has to execute on the display thread.
		new DetailsDialog(this.shell, messages, Strings
				.stackTraceToString(this.error)).open();
	}
}

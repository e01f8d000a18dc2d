/*
 * Shows a details dialog saying the update failed, with the exception's stack trace as the details
 * text; Updater.showError runs it on the display thread through syncExec.
 */
package com.portfolio;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Shell;

final class ShowErrorTask implements Runnable {
	private Exception error;
	private Shell shell;

	ShowErrorTask(Shell shell, Exception e) {
		this.shell = shell;
		error = e;
	}
	
	public final void run() {
		List msgs = new ArrayList();
		msgs.add("We were unable to update StockMarketEye.");
		msgs.add("Please try the update again from the 'About StockMarketEye' window.");
		msgs.add("If the problem persists, please contact our support team:");
		msgs.add("<b>support@vendor.example</b>");
		DetailsDialog dlg = new DetailsDialog(shell, msgs, Strings.stackTraceToString(error));
		dlg.open();
	}
}

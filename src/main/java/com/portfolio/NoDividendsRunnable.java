/*
 * Tells the user that no dividends were found for the transaction's symbol;
 * SearchDividendsListener posts it to the display when its dividend search returns an empty list.
 */
package com.portfolio;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;

final class NoDividendsRunnable implements Runnable {
	private SearchDividendsListener listener;
	
	NoDividendsRunnable(SearchDividendsListener listener) {
		this.listener = listener;
	}
	
	@Override
	public final void run() {
		// The shell and symbol are read through the listener's dialog when this runs, not when the
		// runnable is posted.
		MessageDialog.open(
				2,
				listener.dialog.getShell(),
				"No Dividends Found",
				"Sorry, we could not find any dividends for " +
				listener.dialog.transaction.getSymbol() +
				".\n\nYou must enter the details of " +
				"the dividend payment manually.", SWT.NONE);
	}
}

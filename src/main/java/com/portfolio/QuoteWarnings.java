/*
 * Reports quote problems to the user. showQuoteWarning logs every failure, then, if the preference
 * allows, claims the warningShown flag and hands a QuoteWarningRunnable to the display dispatcher.
 * The runnable clears the flag after its dialog closes, so at most one warning dialog is pending
 * at a time. The two prompt methods build a three-line message and return what the
 * StandardButtonsDialog's open call returns.
 */
package com.portfolio;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QuoteWarnings {
	private static final Logger log = LoggerFactory.getLogger(QuoteWarnings.class);

	static volatile boolean warningShown = false;

	public static void showQuoteWarning(final Shell parent,
			final String watchlistStr, final FetchException e) {
		log.error(e.getMessage());

		// Logging comes first, so failures are recorded even when the dialog is switched off.
		if (!(Boolean) AppUtil.getSetting(PrefKey.UI_ENABLE_QUOTE_WARN_DIALOG).value) {
			return;
		}

		// ensure only one dialog can be open at a time
		synchronized (QuoteWarnings.class) {
			// Test and set share one lock, so two failing fetches can't both pass. The field is
			// volatile, so the reset made by the runnable is seen here.
			if (QuoteWarnings.warningShown) {
				return;
			}

			QuoteWarnings.warningShown = true;
		}

		String message;

		message = "There was a problem retrieving the quotes for '"
				+ watchlistStr
				+ "'. "
				+ "This may be a temporary problem with the Yahoo! quote server."
				+ "\n\nYou may also need to configure your proxy settings (File -> Preferences)."
				+ "\n\nIf the problem persists, please contact the support team.";

		DisplayDispatcher disp;

		disp = DisplayDispatcher.forDisplay(Display.getDefault());
		disp.execute(new QuoteWarningRunnable(parent, message));
	}

	public static int promptAddSymbol(final Shell parent, final String watchlistStr) {
		java.util.List message;

		message = new ArrayList();
		message.add("Sorry. We were not able to find any information about the symbol, "
				+ watchlistStr + ".");
		message.add("Live quotes and historical charts will not be available for this item.");
		message.add("Would you like to add it anyway?");

		return new StandardButtonsDialog(parent, 2, message).open();
	}

	public static int promptChangeSymbol(final Shell parent,
			final String watchlistStr) {
		java.util.List message;

		message = new ArrayList();
		message.add("Sorry. We were not able to find any information about the symbol, "
				+ watchlistStr + ".");
		message
				.add("Live quotes and historical charts will not be available for this item.");
		message.add("Would you like to change it anyway?");

		return new StandardButtonsDialog(parent, 2, message).open();
	}
}

package com.portfolio;

import java.util.Collection;
import java.util.Iterator;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Hands each live quote to the rows of the list that hold its symbol. Without an owner it only
 * keeps the last quote, for a one-off lookup.
 */
final class LiveQuoteUpdater extends ResourceState implements LiveQuoteListener {
	private final ImportTarget owner;
	LiveQuote last;
	/**
	 * Set once the list's tables were sorted after its first quotes.
	 */
	private boolean sorted;

	LiveQuoteUpdater(ImportTarget owner) {
		this.owner = owner;
	}

	public final void reset() {
		super.reset();
		if (owner != null) {
			owner.setQuotesLoading(true);
		}
	}

	public final void close() {
		super.close();
		if (owner != null) {
			owner.setQuotesLoading(false);
			// The rows were only redrawn as their quotes came: the list's tables are sorted once
			// its first quotes are in, and after every quote update while re-sorting is on.
			if (last != null && (!sorted
					|| ((Boolean) AppUtil.getSetting(PrefKey.UI_ENABLE_CONTINUOUS_SORTING).value).booleanValue())) {
				sorted = true;
				Display.getDefault().syncExec(new Runnable() {
					public void run() {
						// a list closed while its quotes came has no tables left to sort
						if (!owner.getView().getControl().isDisposed()) {
							owner.refreshTable();
						}
					}
				});
			}
			if (hasErrors()) {
				QuoteWarnings.showQuoteWarning((Shell) Settings.getValue(PreferenceIds.UI_SHELL), owner.getName(),
						(FetchException) errors.get(0));
			}
		}
	}

	public final void onQuote(LiveQuote quote) {
		last = quote;
		if (owner == null || quote == null) {
			return;
		}
		owner.onItemChanged(quote);
		Collection rows = owner.model.findBySymbol(quote.getSymbol());
		if (rows == null) {
			return;
		}
		owner.updating = true;
		try {
			for (Iterator i = rows.iterator(); i.hasNext();) {
				Security security = (Security) i.next();
				security.setLiveQuote(quote);
				owner.updateSecurity(security);
			}
		} finally {
			owner.updating = false;
		}
	}
}

package com.portfolio;

import java.util.Collection;
import java.util.Iterator;

import org.eclipse.swt.widgets.Shell;

/**
 * Hands each live quote to the rows of the list that hold its symbol. Without an owner it only
 * keeps the last quote, for a one-off lookup.
 */
final class LiveQuoteUpdater extends ResourceState implements LiveQuoteListener {
	private final ImportTarget owner;
	LiveQuote last;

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
			if (isEnabled()) {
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

package com.portfolio;

import java.util.Collection;
import java.util.Iterator;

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

	public final void onQuote(LiveQuote quote) {
		last = quote;
		if (owner == null || quote == null) {
			return;
		}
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

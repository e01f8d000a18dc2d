package com.portfolio;

import java.util.Date;

/**
 * Keeps the last quote row handed to it; used for lookups that want one bar.
 */
public final class ResultHolder extends ResourceState implements TransactionHandler {

	/** The quote found, or null when no row came. */
	public HistoricalQuoteImpl quote;

	@Override
	public final void reset() {
		super.reset();
		quote = null;
	}

	public final void handleQuote(String symbol, Date date, float open, float high, float low, float close, long volume,
			float adjClose) {
		quote = new HistoricalQuoteImpl(symbol, date, open, high, low, close, adjClose, volume);
	}
}

package com.portfolio;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * <code>HistoricalQuoteCollector</code> is an implementation of <code>TransactionHandler</code>
 * that stores historical quotes in a <code>List</code>. 
 */
public final class HistoricalQuoteCollector extends ResourceState implements TransactionHandler {

	// accumulated quotes
	public List quotes = new ArrayList();
	
	@Override
	public final void reset() {
		super.reset();
		// Replaces the list rather than clearing it, so a list reference taken earlier keeps the
		// old quotes.
		quotes = new ArrayList();
	}

	/**
	 * The volume parameter comes before adjustedClose, which is the reverse of the
	 * HistoricalQuoteImpl constructor. The named setters keep the two from being swapped.
	 */
	public final void handleQuote(
			String symbol, 
			Date date, 
			float open, 
			float high, 
			float low, 
			float close, 
			long volume, 
			float adjustedClose) {
		// create the HistoricalQuote from all the parameters
		HistoricalQuoteImpl quote = new HistoricalQuoteImpl();
		quote.setSymbol(symbol);
		quote.setDate(date);
		quote.setOpen(open);
		quote.setHigh(high);
		quote.setLow(low);
		quote.setClose(close);
		quote.setVolume(volume);
		quote.setAdjustedClose(adjustedClose);

		quotes.add(quote);
	}
}

package com.portfolio;

import java.util.HashMap;
import java.util.Map;

/**
 * A LiveQuoteListener that keeps the quotes it receives by symbol, and the errors.
 */
public class QuoteMapResult extends ResourceState implements LiveQuoteListener {

	public Map quotes = new HashMap();
	private boolean done;

	public void onQuote(LiveQuote quote) {
		quotes.put(quote.getSymbol(), quote);
	}

	@Override
	public synchronized void close() {
		super.close();
		done = true;
		notifyAll();
	}

	/**
	 * Blocks until a fetch has closed this result, then throws its first error, if any.
	 */
	public synchronized void waitForResults() throws FetchException {
		while (!done) {
			try {
				wait();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				throw new FetchException(e);
			}
		}
		throwIfErrors();
	}
}

/*
 * Finds the historical quote for one symbol on one date and appends it to a list shared with the
 * caller. It tries QuoteHistory.find by symbol and date first, then QuoteHistory.find against the
 * owner's model, and only then fetches through owner.fetcher. The owner must be a Section for the
 * second lookup's cast. A date falling on today, or a failed or empty fetch, adds nothing to the
 * list.
 */
package com.portfolio;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

final class DividendLookupTask implements Runnable {
	private Date date;
	private String symbol;
	private List results;

	private ImportTarget owner;

	DividendLookupTask
		(ImportTarget ownerToUse, Date date, String symbol, List resultsToUse) {
			this.owner = ownerToUse;
			this.date = date;
			this.symbol = symbol;
			this.results = resultsToUse;
	}
	
	public final void run() {
		
		/*
		 * if no quote for date, look up one(might cache)
		 */
		Date date = this.date;
		// Compares year and day of year in the default time zone. A date at any hour of the
		// current day returns before any lookup.
		Calendar today = Calendar.getInstance();
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		boolean isSameDay = today.get(Calendar.YEAR) == cal.get(Calendar.YEAR) &&
			today.get(Calendar.DAY_OF_YEAR) == cal.get(Calendar.DAY_OF_YEAR);
		if (isSameDay) return;
		
		HistoricalQuote lookup;
		// A hit from the first lookup is added, and neither the model lookup nor the fetch runs.
		if ((lookup = QuoteHistory.find
			(this.symbol, this.date)) != null) {
				this.results.add(lookup);
		} else {
			if ((lookup = QuoteHistory.find
					(this.symbol, this.date,
						((Section)this.owner).model,
						false)) != null) {
					this.results.add(lookup);
				} else {
					HistoricalQuoteCollector fetchCollector =
						new HistoricalQuoteCollector();
					// Fetches the single day from date to date and keeps only the first returned
					// quote. Any FetchException, from fetchQuotes or from throwIfErrors, leaves
					// lookup null so that nothing is added.
					try {
						owner.fetcher.fetchQuotes
							(this.symbol, this.date,
								this.date, fetchCollector);
						fetchCollector.throwIfErrors();
						if (fetchCollector.quotes != null &&
							fetchCollector.quotes.size() > 0) {
								HistoricalQuote quote =
									(HistoricalQuote) fetchCollector.quotes.get(0);
								lookup = quote;
							} else {
								lookup = null;
							}
					} catch (FetchException exception) {
						lookup = null;
					}
					if (lookup != null)
						this.results.add(lookup);
				}
		}
	}
}

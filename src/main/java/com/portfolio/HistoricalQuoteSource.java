package com.portfolio;

import java.util.Date;

/**
 * A <code>HistoricalQuoteSource</code> is an instance of <code>Fetcher</code>
 * that collects historical quote data into a <code>TransactionHandler</code>.
 * An object of this type should be created by a provider, such as 
 * <code>DukascopyHistoricalQuoteSourceFactory</code>.
 */
public interface HistoricalQuoteSource extends Fetcher {
	
	/**
	 * Load historical quote data for a symbol within the given dates
	 * into the given transaction handler.
	 * 
	 * @param symbol the symbol to load
	 * @param startDate the start date
	 * @param endDate the end date
	 * @param transactionHandler the transaction handler into which data should be loaded
	 */
	void fetchQuotes(
			String symbol, 
			Date startDate, 
			Date endDate, 
			TransactionHandler transactionHandler);
}

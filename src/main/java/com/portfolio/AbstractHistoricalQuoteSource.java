package com.portfolio;

import java.util.Date;

/**
 * <code>AbstractHistoricalQuoteSource</code> provides convenience methods to implementors
 * of <code>HistoricalQuoteSource</code>.
 */
public abstract class AbstractHistoricalQuoteSource extends ResourceBase implements HistoricalQuoteSource {
	
	/**
	 * Should load historical quote data into the <code>TransactionHandler</code>.
	 * 
	 * @see com.portfolio.HistoricalQuoteSource#fetchQuotes(java.lang.String, java.util.Date, java.util.Date, TransactionHandler)
	 */
	protected abstract void loadQuotes(String symbol, Date startDate, Date endDate, TransactionHandler transactionHandler) throws FetchException;

	/* (non-Javadoc)
	 * @see com.portfolio.HistoricalQuoteSource#fetchQuotes(java.lang.String, java.util.Date, java.util.Date, TransactionHandler)
	 */
	public final void fetchQuotes(String symbol, Date startDate, Date endDate, TransactionHandler transactionHandler) {
		// The reset comes first, so the handler holds only the results of this fetch.
		transactionHandler.reset();
		try {
			loadQuotes(symbol, startDate, endDate, transactionHandler);

		} catch (FetchException e) {
			// The FetchException goes to the handler instead of being rethrown, so fetchQuotes
			// never throws it.
			transactionHandler.addError(e);
			return;

		} finally {
			// The finally block runs on success, on a caught FetchException and on runtime
			// exceptions, so a state is always dispatched and the handler closed.
			if (transactionHandler.hasErrors()) {
				dispatchAsync(ConnectionState.CONNECTION_ERROR);

			} else {
				dispatchAsync(ConnectionState.CONNECTION_OK);
			}

			transactionHandler.close();
		}
	}
}

package com.portfolio;

public abstract class IntradayQuoteProvider extends ResourceBase implements Fetcher {

    public abstract int getTimeoutMillis(IntradayPeriod period);

	/**
	 * Retrieve intraday quote data
	 * @param symbol Security symbol
	 * @param period Period
	 * @param sink Receiver of the quotes
	 * @throws FetchException
	 * @throws UnknownSymbolException
	 */
    protected abstract void fetchQuotesInto(String symbol, IntradayPeriod period, IntradayQuoteSink sink) throws FetchException;

	/**
	 * Retrieve intraday quotes for a given symbol and pass them to the sink.
	 * Fetch errors are handed to the sink.
	 * @param symbol Security symbol
	 * @param period Period
	 * @param sink Receiver of the quotes
	 */
    public final void fetchQuotes(String symbol, IntradayPeriod period, IntradayQuoteSink sink) {
        // The sink is reset before any fetch and closed in finally, even on unchecked exceptions.
        sink.reset();
        try {
            sink.setQuoteCount(getTimeoutMillis(period));

            fetchQuotesInto(symbol, period, sink);
        } catch (FetchException fe) {
            // A fetch failure is handed to the sink rather than thrown.
            sink.addError(fe);
        } finally {
            // A sink still enabled after the fetch is reported as a connection error.
            if (sink.hasErrors()) {
                dispatchAsync(ConnectionState.CONNECTION_ERROR);
            } else {
                dispatchAsync(ConnectionState.CONNECTION_OK);
            }
            sink.close();
        }
    }
}

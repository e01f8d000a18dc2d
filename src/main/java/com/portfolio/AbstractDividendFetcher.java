/*
 * Template for dividend fetchers: it clears the listener, runs the subclass's fetchFromSource, and
 * records a thrown FetchException on the listener instead of propagating it. It then reports a
 * connection state based on listener errors and closes the listener.
 */
package com.portfolio;

import java.util.Date;

public abstract class AbstractDividendFetcher extends ResourceBase implements DividendFetcher {
    public AbstractDividendFetcher() {
    }

    public final void fetchDividends(String symbol, Date startDate, Date endDate, DividendListener listener) {
        // Reset first so state from an earlier call is cleared before this fetch reports into the
        // listener.
        listener.reset();
        try {
            fetchFromSource(symbol, startDate, endDate, listener);
        } catch (FetchException e) {
            listener.addError(e);
        } finally {
            if (listener.hasErrors()) {
                dispatchAsync(ConnectionState.CONNECTION_ERROR);
            } else {
                dispatchAsync(ConnectionState.CONNECTION_OK);
            }
            listener.close();
        }
    }

    protected abstract void fetchFromSource(String symbol, Date startDate, Date endDate, DividendListener listener) throws FetchException;

}

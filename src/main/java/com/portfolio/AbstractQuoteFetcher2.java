package com.portfolio;

import java.util.List;

/**
 * Base class of the live quote resources. A subscription fetches the symbols once and hands
 * each quote to the listener; errors are kept on the listener, the connection state goes to
 * the filters and the listener is closed at the end.
 */
public abstract class AbstractQuoteFetcher2 extends ResourceBase implements LiveQuoteStreamer {

    /**
     * Fetches a quote for every symbol and passes each one to the listener.
     */
    protected abstract void fetch(List symbols, LiveQuoteListener listener) throws FetchException;

    /**
     * The listener is not reset, so a composite can pass one listener through several
     * resources and read everything they gathered. A null or empty list sends no request.
     */
    public void subscribe(List symbols, LiveQuoteListener listener) {
        try {
            if (symbols != null && symbols.size() > 0) {
                fetch(symbols, listener);
            }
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

    /**
     * A subscription ends with its fetch, so there is nothing to undo.
     */
    public void unsubscribe(List symbols, LiveQuoteListener listener) {
    }
}

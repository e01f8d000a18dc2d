/*
 * Runs one quote fetch cycle for a listener. fetch resets the listener, hands a non-empty symbol
 * list to the subclass's fetchBatch and records a FetchException as a listener error. In every
 * case it then dispatches an OK or error connection state and closes the listener. fetchAsync runs
 * the same fetch on a new thread through FetchTask.
 */
package com.portfolio;

import java.util.List;

/**
 * Base class for fetcher implementations. Reports the connection status and
 * closes the listener after each fetch cycle.
 */
public abstract class AbstractQuoteFetcher extends ResourceBase implements QuoteFetcher {
    /**
     * Called only with a non-null, non-empty list; a thrown FetchException ends the batch and
     * marks the cycle as failed.
     */
    protected abstract void fetchBatch(List symbols, QuoteListener callback) throws FetchException;

    public final void fetch(List symbols, QuoteListener callback) {
        // Reset comes first, so a listener reused across cycles starts each cycle fresh; for
        // QuoteCollector this replaces its quote map.
        callback.reset();

        try {
            // A null or empty list skips fetchBatch but still dispatches a state and closes the
            // listener.
            if (symbols != null && symbols.size() > 0) {
                fetchBatch(symbols, callback);
            }
        } catch (FetchException e) {
            callback.addError(e);
        } finally {
            // Also runs when fetchBatch throws an unchecked exception, which then propagates after
            // the listener is closed.
            if (callback.hasErrors()) {
                dispatchAsync(ConnectionState.CONNECTION_ERROR);
            } else {
                dispatchAsync(ConnectionState.CONNECTION_OK);
            }
            callback.close();
        }
    }

    public final void fetchAsync(List symbols, QuoteListener callback) {
        // The thread is not joined, so fetchAsync returns before any quote arrives.
        new Thread(new FetchTask(this, symbols, callback), callback.getName()).start();
    }
}

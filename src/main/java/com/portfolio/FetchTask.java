/*
 * Runnable that fetchAsync puts on its own thread; run calls fetch with the fetcher, symbols and
 * listener captured at construction.
 */
package com.portfolio;

import java.util.List;

final class FetchTask implements Runnable {
    private AbstractQuoteFetcher fetcher;
    private List symbols;
    private QuoteListener callback;

    FetchTask(AbstractQuoteFetcher fetcher, List symbols, QuoteListener callback) {
        this.fetcher = fetcher;
        this.symbols = symbols;
        this.callback = callback;
    }

    public final void run() {
        fetcher.fetch(symbols, callback);
    }
}

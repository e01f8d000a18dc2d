/*
 * Fetcher contract for loading quotes for a symbol list into a listener, synchronously or on
 * another thread.
 */
package com.portfolio;

import java.util.List;

public interface QuoteFetcher extends Fetcher {
    void fetch(List symbols, QuoteListener callback);

    void fetchAsync(List symbols, QuoteListener callback);
}

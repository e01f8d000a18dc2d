/*
 * Lifecycle-aware sink that receives quote snapshots one at a time.
 */
package com.portfolio;

public interface QuoteListener extends Lifecycle {
    void addQuote(QuoteData quote);
}

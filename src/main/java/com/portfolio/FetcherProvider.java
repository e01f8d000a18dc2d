/*
 * Single-method interface that hands out a QuoteFetcher.
 */
package com.portfolio;

public interface FetcherProvider {
    QuoteFetcher getFetcher();
}

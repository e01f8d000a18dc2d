/*
 * Supplies a QuoteFetcher2, whose fetch or fetchAsync runs symbol searches.
 */
package com.portfolio;

public interface QuoteFetcherProvider
{
  QuoteFetcher2 getFetcher();
}

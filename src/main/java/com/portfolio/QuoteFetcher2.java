package com.portfolio;

public interface QuoteFetcher2 extends Fetcher
{

  /**
   * Runs the search on the calling thread, unlike fetchAsync.
   */
  void fetch(String query, QuoteCallback callback);

  /**
   * Performs a search on a new thread, dispatching its results to <code>callback</code>.
   */
  void fetchAsync(String query, QuoteCallback callback);

}

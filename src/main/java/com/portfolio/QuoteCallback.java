package com.portfolio;

public interface QuoteCallback extends Lifecycle
{
  /**
   * Called for each search result. The fetcher also drives reset, setListener, isEnabled and
   * close.
   */
  void onResult(QuoteSearchResult result);
}

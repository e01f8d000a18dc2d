package com.portfolio;

public interface QuoteCallback extends Lifecycle
{
  /**
   * Called for each search result. The fetcher also drives reset, addError, hasErrors and
   * close.
   */
  void onResult(QuoteSearchResult result);
}

/*
 * Runnable that fetchAsync starts on a new thread named after the callback; run performs the
 * blocking fetch with the stored query.
 */
package com.portfolio;

final class FetchTask3 implements Runnable
{
  private AbstractQuoteFetcher3 fetcher;
  private String                symbols;
  private QuoteCallback         callback;

  FetchTask3(AbstractQuoteFetcher3 fetcher, String symbols, QuoteCallback callback)
  {
    this.fetcher = fetcher;
    this.symbols = symbols;
    this.callback = callback;
  }

  public final void run()
  {
    fetcher.fetch(symbols, callback);
  }
}

package com.portfolio;

/** A listener for LiveQuote events. */
public interface LiveQuoteListener extends Lifecycle {
  /**
   * Handles having received a quote.
   * @param quote The quote.
   */
  void onQuote(LiveQuote quote);
}

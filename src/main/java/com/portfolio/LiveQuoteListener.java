package com.portfolio;

/** A listener for LiveQuote events. */
public interface LiveQuoteListener extends Callback2 {
  /**
   * Handles having received a quote.
   * @param quote The quote.
   */
  void onQuote(LiveQuote quote);
}

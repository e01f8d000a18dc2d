package com.portfolio;

import java.util.List;

/** A streaming live quote provider. */
public interface LiveQuoteStreamer extends Fetcher {
  /**
   * Subscribe the listener to quotes for the symbols.
   * @param symbols The list of symbols.
   * @param listener The listener to notify when quotes arrive.
   */
  void subscribe(List symbols, LiveQuoteListener listener);

  /**
   * Unsubscribe the listener.
   * @param symbols The list of symbols.
   * @param listener The listener.
   */
  void unsubscribe(List symbols, LiveQuoteListener listener);
}

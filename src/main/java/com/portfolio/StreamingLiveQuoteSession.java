package com.portfolio;

import java.util.List;

/** A streaming live quote session. */
public interface StreamingLiveQuoteSession extends LiveQuoteStreamer {
  /**
   * @return true if running.
   */
  boolean isRunning();
  
  
  /**
   * @return true if connected.
   */
  boolean isConnected();

  /**
   * Add a listener to this session.
   * @param listener The listener.
   */
  void addListener(LiveQuoteListener listener);

  /**
   * Add symbols to the list of symbols to receive quotes.
   * @param symbols The symbols to add.
   */
  void addSymbols(List symbols);

  /**
   * Add a symbol to the list of symbols to receive quotes.
   * @param symbol The symbol to add.
   */
  void addSymbol(String symbol);

  /**
   * Remove symbols from the list of symbols to receive quotes.
   * @param symbols The symbols to remove.
   */
  void removeSymbols(List symbols);

  /**
   * Remove a symbol from the list of symbols to receive quotes.
   * @param symbol The symbol to remove.
   */
  void removeSymbol(String symbol);

  /**
   * Close the session.
   */
  void close();

  /**
   * Get a list of the symbols currently subscribed.
   * @return List of strings.
   */
  List getSymbols();
  
}

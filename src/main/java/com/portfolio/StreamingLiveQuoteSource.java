package com.portfolio;

/**
 * Source of a streaming live quote session.
 */
public interface StreamingLiveQuoteSource {
  /**
   * Gets a session object that is used to attach listeners and subscribe to live quotes.
   * @return StreamingLiveQuoteSession.
   */
  StreamingLiveQuoteSession getSession();
}

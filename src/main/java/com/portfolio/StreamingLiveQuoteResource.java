package com.portfolio;

import com.norlanix.quotes.live.StreamingLiveQuoteResourceInfo;

/**
 * Registry of {@link StreamingLiveQuoteResourceInfo}s.
 */
public class StreamingLiveQuoteResource extends InfoClassRegistry {
  /**
   * Construct a new instance.
   */
  public StreamingLiveQuoteResource() {
    // Ties this registry to StreamingLiveQuoteResourceInfo classes.
    super(StreamingLiveQuoteResourceInfo.class);
  }
}

package com.norlanix.quotes.live;

import com.portfolio.ImplementationInfo;
import com.portfolio.StreamingLiveQuoteSource;

/**
 * Live quote resource whose factory must be a StreamingLiveQuoteSource.
 */
public interface StreamingLiveQuoteResourceInfo extends ImplementationInfo {
    /**
     * A factory method to create a stream source.
     * @return the stream source factory
     */
    public StreamingLiveQuoteSource getResourceFactory();
}

package com.norlanix.quotes.live;

import com.portfolio.ImplementationInfo;

/**
 * This interface is used to provide information of a LiveQuote resource.
 */
public interface LiveQuoteResourceInfo extends ImplementationInfo {
}

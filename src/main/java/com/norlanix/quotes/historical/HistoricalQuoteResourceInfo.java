package com.norlanix.quotes.historical;

import com.portfolio.ImplementationInfo;

/**
 * This interface is used to provide information of a HistoricalQuote resource.
 */
public interface HistoricalQuoteResourceInfo extends ImplementationInfo {
}

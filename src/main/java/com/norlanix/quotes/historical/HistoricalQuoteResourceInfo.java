package com.norlanix.quotes.historical;

import com.portfolio.BundleFileResourceFactory;
import com.portfolio.ImplementationInfo;

/**
 * This interface is used to provide information of a HistoricalQuote resource.
 */
public interface HistoricalQuoteResourceInfo extends ImplementationInfo {
	/**
	 * @return the factory of this resource's historical quote sources
	 */
	BundleFileResourceFactory getResourceFactory();
}

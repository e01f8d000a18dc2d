package com.norlanix.quotes.live;

import com.portfolio.ImplementationInfo;
import com.portfolio.Property;

/**
 * This interface is used to provide information of a LiveQuote resource.
 */
public interface LiveQuoteResourceInfo extends ImplementationInfo {
	/**
	 * @return the factory of this resource's quote fetchers
	 */
	Property getResourceFactory();
}

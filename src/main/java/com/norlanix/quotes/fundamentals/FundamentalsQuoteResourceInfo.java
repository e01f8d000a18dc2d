/*
 * Describes a fundamentals quote source that also supplies its fetcher provider.
 */
package com.norlanix.quotes.fundamentals;

import com.portfolio.FetcherProvider;
import com.portfolio.ImplementationInfo;

public interface FundamentalsQuoteResourceInfo extends ImplementationInfo {
	
	public FetcherProvider getResourceFactory();

}

package com.norlanix.quotes.symbolsearch;

import com.portfolio.ImplementationInfo;
import com.portfolio.QuoteFetcherProvider;

/**
 * This interface is used to provide information of a symbol search resource.
 */
public interface SymbolSearchResourceInfo extends ImplementationInfo {

	/**
	 * @return the factory of this resource's search fetchers
	 */
	public QuoteFetcherProvider getResourceFactory();

}

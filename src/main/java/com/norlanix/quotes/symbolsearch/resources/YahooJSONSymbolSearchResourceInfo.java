package com.norlanix.quotes.symbolsearch.resources;

import com.portfolio.ResourceConfig;
import com.portfolio.YahooSymbolSearchResourceFactory;
import com.norlanix.quotes.symbolsearch.SymbolSearchResourceInfo;

/**
 * This class is used to provide information of a symbol search resource based on the
 * Yahoo! Finance autocomplete service.
 */
public class YahooJSONSymbolSearchResourceInfo implements SymbolSearchResourceInfo {
	/**
	 * The implementation factory object.
	 */
	private YahooSymbolSearchResourceFactory resourceFactory;

	@Override
	public String getImplementationDescription() {
		return "Searches stock symbols and names with Yahoo! Finance.";
	}

	@Override
	public String getImplementationName() {
		return "Yahoo! Finance symbol search";
	}

	@Override
	public YahooSymbolSearchResourceFactory getResourceFactory() {
		if (this.resourceFactory == null) {
			this.resourceFactory = new YahooSymbolSearchResourceFactory(this);
		}

		return this.resourceFactory;
	}

	/**
	 * YahooSymbolSearchResource reads its timeouts under the aggregate resource's keys.
	 */
	@Override
	public ResourceConfig getDefaultResourceConfig() {
		final ResourceConfig rc = new ResourceConfig();
		rc.set(AggregateSymbolSearchResourceInfo.SOCKET_TIMEOUT, 5000);
		rc.set(AggregateSymbolSearchResourceInfo.CONNECTION_TIMEOUT, 5000);

		return rc;
	}
}

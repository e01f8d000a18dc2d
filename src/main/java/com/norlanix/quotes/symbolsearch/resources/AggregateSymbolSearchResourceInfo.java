package com.norlanix.quotes.symbolsearch.resources;

import com.portfolio.ConfigKey;
import com.portfolio.ResourceConfig;
import com.portfolio.SymbolSearchFactory;
import com.norlanix.quotes.symbolsearch.SymbolSearchResourceInfo;

/**
 * This class is used to provide information of a symbol search resource that asks both
 * Yahoo! Finance and Google Finance and interleaves their results.
 */
public class AggregateSymbolSearchResourceInfo implements SymbolSearchResourceInfo {
	/**
	 * The implementation factory object.
	 */
	private SymbolSearchFactory resourceFactory;

	/**
	 * Socket timeout value.
	 */
	public static final ConfigKey SOCKET_TIMEOUT = new ConfigKey(
			"AGGREGATE_SYMBOLSEARCH_SO_TIMEOUT", Integer.class);

	/**
	 * Connection timeout value.
	 */
	public static final ConfigKey CONNECTION_TIMEOUT = new ConfigKey(
			"AGGREGATE_SYMBOLSEARCH_CONNECTION_TIMEOUT", Integer.class);

	@Override
	public String getImplementationDescription() {
		return "Searches stock symbols and names with Yahoo! Finance and Google Finance.";
	}

	@Override
	public String getImplementationName() {
		return "Yahoo! Finance and Google Finance symbol search";
	}

	@Override
	public SymbolSearchFactory getResourceFactory() {
		if (this.resourceFactory == null) {
			this.resourceFactory = new SymbolSearchFactory(this);
		}

		return this.resourceFactory;
	}

	/**
	 * The one config goes to both searches: the Yahoo search's defaults (under this resource's
	 * keys) and the Google search's.
	 */
	@Override
	public ResourceConfig getDefaultResourceConfig() {
		final ResourceConfig rc = new YahooJSONSymbolSearchResourceInfo().getDefaultResourceConfig();
		rc.values.putAll(new GoogleJSONSymbolSearchResourceInfo().getDefaultResourceConfig().values);
		return rc;
	}
}

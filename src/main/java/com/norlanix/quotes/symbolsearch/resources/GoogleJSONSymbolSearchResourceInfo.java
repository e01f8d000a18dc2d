package com.norlanix.quotes.symbolsearch.resources;

import com.portfolio.ConfigKey;
import com.portfolio.GoogleSymbolSearchResourceFactory;
import com.portfolio.ResourceConfig;
import com.norlanix.quotes.symbolsearch.SymbolSearchResourceInfo;

/**
 * This class is used to provide information of a symbol search resource based on the
 * Google Finance match service.
 */
public class GoogleJSONSymbolSearchResourceInfo implements SymbolSearchResourceInfo {
	/**
	 * The implementation factory object.
	 */
	private GoogleSymbolSearchResourceFactory resourceFactory;

	/**
	 * Socket timeout value.
	 */
	public static final ConfigKey SOCKET_TIMEOUT = new ConfigKey(
			"GOOGLE_SYMBOLSEARCH_SO_TIMEOUT", Integer.class);

	/**
	 * Connection timeout value.
	 */
	public static final ConfigKey CONNECTION_TIMEOUT = new ConfigKey(
			"GOOGLE_SYMBOLSEARCH_CONNECTION_TIMEOUT", Integer.class);

	@Override
	public String getImplementationDescription() {
		return "Searches stock symbols and names with Google Finance.";
	}

	@Override
	public String getImplementationName() {
		return "Google Finance symbol search";
	}

	@Override
	public GoogleSymbolSearchResourceFactory getResourceFactory() {
		if (this.resourceFactory == null) {
			this.resourceFactory = new GoogleSymbolSearchResourceFactory(this);
		}

		return this.resourceFactory;
	}

	@Override
	public ResourceConfig getDefaultResourceConfig() {
		final ResourceConfig rc = new ResourceConfig();
		rc.set(SOCKET_TIMEOUT, 5000);
		rc.set(CONNECTION_TIMEOUT, 5000);

		return rc;
	}
}

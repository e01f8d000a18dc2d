package com.norlanix.quotes.historical.resources;

import com.portfolio.ConfigKey;
import com.portfolio.ResourceConfig;
import com.portfolio.YahooFinanceHistoricalQuoteSourceFactory;
import com.norlanix.quotes.historical.HistoricalQuoteResourceInfo;

/**
 * This class is used to provide information of a Historical Stock Quote
 * resource based on the Yahoo Finance web API.
 */
public class YahooFinanceHistoricalQuoteResourceInfo implements
		HistoricalQuoteResourceInfo {
	/**
	 * The implementation factory object.
	 */
	private YahooFinanceHistoricalQuoteSourceFactory resourceFactory;

	/**
	 * Socket timeout value.
	 */
	private static ConfigKey soTimeout = new ConfigKey(
			"YAHOO_HISTORICALQUOTE_SO_TIMEOUT", Integer.class);
	/**
	 * Connection timeout value.
	 */
	private static ConfigKey connectionTimeout = new ConfigKey(
			"YAHOO_HISTORICALQUOTE_CONNECTION_TIMEOUT", Integer.class);

	/**
	 * The description is shared with the other Yahoo historical resources, and the name matches
	 * YahooCSVHistoricalQuoteResourceInfo.
	 */
	@Override
	public String getImplementationDescription() {
		return "Yahoo! Finance historical quotes.";
	}

	@Override
	public String getImplementationName() {
		return "Historical stock quotes from Yahoo! Finance.";
	}

	@Override
	public YahooFinanceHistoricalQuoteSourceFactory getResourceFactory() {
		// Built once on the first call and reused after that; it is given this info object.
		if (this.resourceFactory == null) {
			this.resourceFactory = new YahooFinanceHistoricalQuoteSourceFactory(
					this);
		}

		return this.resourceFactory;
	}

	@Override
	public ResourceConfig getDefaultResourceConfig() {
		// A new config on every call. Both timeouts default to 5000 under YAHOO_HISTORICALQUOTE_
		// keys, which carry no CSV or CAPI part.
		final ResourceConfig rc = new ResourceConfig();
		rc.set(soTimeout, 5000);
		rc.set(connectionTimeout, 5000);

		return rc;
	}

}

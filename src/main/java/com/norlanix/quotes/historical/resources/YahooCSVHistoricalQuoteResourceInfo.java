package com.norlanix.quotes.historical.resources;

import com.portfolio.ConfigKey;
import com.portfolio.ResourceConfig;
import com.portfolio.YahooCSVHistoricalQuoteSourceFactory;
import com.norlanix.quotes.historical.HistoricalQuoteResourceInfo;

/**
 * This class is used to provide information of a Historical Stock Quote
 * resource based on the Yahoo (CSV) Finance web API.
 */
public class YahooCSVHistoricalQuoteResourceInfo implements
		HistoricalQuoteResourceInfo {
	/**
	 * The implementation factory object.
	 */
	private YahooCSVHistoricalQuoteSourceFactory resourceFactory;

	/**
	 * Socket timeout value.
	 */
	public static final ConfigKey soTimeout = new ConfigKey(
			"YAHOO_CSV_HISTORICALQUOTE_SO_TIMEOUT", Integer.class);
	/**
	 * Connection timeout value.
	 */
	public static final ConfigKey connectionTimeout = new ConfigKey(
			"YAHOO_CSV_HISTORICALQUOTE_CONNECTION_TIMEOUT", Integer.class);

	/**
	 * The description is shared with the other Yahoo historical resources, and the name matches
	 * YahooFinanceHistoricalQuoteResourceInfo.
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
	public YahooCSVHistoricalQuoteSourceFactory getResourceFactory() {
		if (this.resourceFactory == null) {
			this.resourceFactory = new YahooCSVHistoricalQuoteSourceFactory(this);
		}

		return this.resourceFactory;
	}

	@Override
	public ResourceConfig getDefaultResourceConfig() {
		// A new config on every call. Both timeouts default to 5000 under YAHOO_CSV_ keys,
		// separate from the other Yahoo historical resources.
		final ResourceConfig rc = new ResourceConfig();
		rc.set(soTimeout, 5000);
		rc.set(connectionTimeout, 5000);

		return rc;
	}

}

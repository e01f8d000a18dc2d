package com.norlanix.quotes.historical.resources;

import com.portfolio.ConfigKey;
import com.portfolio.ResourceConfig;
import com.portfolio.YahooChartapiHistoricalQuoteSourceFactory;
import com.norlanix.quotes.historical.HistoricalQuoteResourceInfo;

/**
 * This class is used to provide information of a Historical Stock Quote
 * resource based on the Yahoo ChartAPI web API.
 */
public class YahooChartapiHistoricalQuoteResourceInfo implements
		HistoricalQuoteResourceInfo {
	/**
	 * The implementation factory object.
	 */
	private YahooChartapiHistoricalQuoteSourceFactory resourceFactory;

	/**
	 * Socket timeout value.
	 */
	public static final ConfigKey soTimeout = new ConfigKey(
			"YAHOO_CAPI_HISTORICALQUOTE_SO_TIMEOUT", Integer.class);
	/**
	 * Connection timeout value.
	 */
	public static final ConfigKey connectionTimeout = new ConfigKey(
			"YAHOO_CAPI_HISTORICALQUOTE_CONNECTION_TIMEOUT", Integer.class);

	/**
	 * The description is shared with the other Yahoo historical resources; only the name mentions
	 * the ChartAPI.
	 */
	@Override
	public String getImplementationDescription() {
		return "Yahoo! Finance historical quotes.";
	}

	@Override
	public String getImplementationName() {
		return "Historical stock quotes from Yahoo! Finance using the ChartAPI.";
	}

	@Override
	public YahooChartapiHistoricalQuoteSourceFactory getResourceFactory() {
		// Built once on the first call and reused after that; it is given this info object.
		if (this.resourceFactory == null) {
			this.resourceFactory = new YahooChartapiHistoricalQuoteSourceFactory(
					this);
		}

		return this.resourceFactory;
	}

	@Override
	public ResourceConfig getDefaultResourceConfig() {
		// A new config on every call. Both timeouts default to 5000 under YAHOO_CAPI_ keys,
		// separate from the other Yahoo historical resources.
		final ResourceConfig rc = new ResourceConfig();
		rc.set(soTimeout, 5000);
		rc.set(connectionTimeout, 5000);

		return rc;
	}

}

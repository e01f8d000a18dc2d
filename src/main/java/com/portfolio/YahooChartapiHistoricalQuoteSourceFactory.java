package com.portfolio;

import com.norlanix.quotes.historical.resources.YahooChartapiHistoricalQuoteResourceInfo;

/**
 * A factory for the YahooChartapiQuoteSource.
 */
public final class YahooChartapiHistoricalQuoteSourceFactory implements BundleFileResourceFactory {

	public YahooChartapiHistoricalQuoteResourceInfo resourceInfo;

	public YahooChartapiHistoricalQuoteSourceFactory(YahooChartapiHistoricalQuoteResourceInfo resourceInfo) {
		this.resourceInfo = resourceInfo;
	}

	/**
	 * A new source set up with the info's default configuration.
	 */
	public YahooChartapiQuoteSource create() {
		YahooChartapiQuoteSource source = new YahooChartapiQuoteSource();
		source.setConfig(resourceInfo.getDefaultResourceConfig());
		return source;
	}
}

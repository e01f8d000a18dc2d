package com.portfolio;

import com.norlanix.quotes.historical.resources.YahooCSVHistoricalQuoteResourceInfo;

/**
 * A factory for the YahooCsvQuoteSource.
 */
public final class YahooCSVHistoricalQuoteSourceFactory implements BundleFileResourceFactory {

	private YahooCSVHistoricalQuoteResourceInfo resourceInfo;

	public YahooCSVHistoricalQuoteSourceFactory(YahooCSVHistoricalQuoteResourceInfo resourceInfo) {
		this.resourceInfo = resourceInfo;
	}

	/**
	 * A new source set up with the info's default configuration.
	 */
	public YahooCsvQuoteSource create() {
		YahooCsvQuoteSource source = new YahooCsvQuoteSource();
		source.setConfig(resourceInfo.getDefaultResourceConfig());
		return source;
	}
}

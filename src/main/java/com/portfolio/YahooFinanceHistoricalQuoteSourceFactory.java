package com.portfolio;

import com.norlanix.quotes.historical.resources.YahooFinanceHistoricalQuoteResourceInfo;

/**
 * A factory for the HistoricalQuoteProvider, the composite daily source that picks Yahoo,
 * Google or Dukascopy by symbol.
 */
public final class YahooFinanceHistoricalQuoteSourceFactory implements BundleFileResourceFactory {

	private YahooFinanceHistoricalQuoteResourceInfo resourceInfo;

	public YahooFinanceHistoricalQuoteSourceFactory(YahooFinanceHistoricalQuoteResourceInfo resourceInfo) {
		this.resourceInfo = resourceInfo;
	}

	/**
	 * A new composite source. Its parts keep their own sources' default configurations.
	 */
	public HistoricalQuoteProvider create() {
		return new HistoricalQuoteProvider();
	}
}

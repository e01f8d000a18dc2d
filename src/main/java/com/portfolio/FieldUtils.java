package com.portfolio;

import com.norlanix.quotes.historical.resources.GoogleCSVHistoricalQuoteResourceInfo;

/**
 * A factory for the GoogleHistoricalQuoteSource (Google Finance historical CSV).
 */
public final class FieldUtils implements BundleFileResourceFactory {

	public GoogleCSVHistoricalQuoteResourceInfo resourceInfo;

	public FieldUtils(GoogleCSVHistoricalQuoteResourceInfo resourceInfo) {
		this.resourceInfo = resourceInfo;
	}

	/**
	 * A new source set up with the info's default configuration.
	 */
	public GoogleHistoricalQuoteSource create() {
		GoogleHistoricalQuoteSource source = new GoogleHistoricalQuoteSource();
		source.setConfig(resourceInfo.getDefaultResourceConfig());
		return source;
	}
}

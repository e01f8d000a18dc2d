package com.norlanix.quotes.historical.resources;

import com.portfolio.ConfigKey;
import com.portfolio.FieldUtils;
import com.portfolio.ResourceConfig;
import com.norlanix.quotes.historical.HistoricalQuoteResourceInfo;

/**
 * This class is used to provide information of a Historical Stock Quote
 * resource based on the Google (CSV) Finance web API.
 */
public class GoogleCSVHistoricalQuoteResourceInfo implements
		HistoricalQuoteResourceInfo {
	/**
	 * The implementation factory object.
	 */
	private FieldUtils resourceFactory;

	/**
	 * Socket timeout value.
	 */
	public static final ConfigKey soTimeout = new ConfigKey(
			"GOOGLE_CSV_HISTORICALQUOTE_SO_TIMEOUT", Integer.class);
	/**
	 * Connection timeout value.
	 */
	public static final ConfigKey connectionTimeout = new ConfigKey(
			"GOOGLE_CSV_HISTORICALQUOTE_CONNECTION_TIMEOUT", Integer.class);

	/**
	 * The description and name match the Google getprices resource word for word, so these strings
	 * alone do not tell the two apart.
	 */
	@Override
	public String getImplementationDescription() {
		return "Google Finance historical quotes.";
	}

	@Override
	public String getImplementationName() {
		return "Historical stock quotes from Google Finance.";
	}

	@Override
	public FieldUtils getResourceFactory() {
		// Built once on the first call and reused after that; it is given this info object.
		if (this.resourceFactory == null) {
			this.resourceFactory = new FieldUtils(this);
		}

		return this.resourceFactory;
	}

	@Override
	public ResourceConfig getDefaultResourceConfig() {
		// A new config on every call. Both timeouts default to 5000 and use GOOGLE_CSV_ keys.
		final ResourceConfig rc = new ResourceConfig();
		rc.set(soTimeout, 5000);
		rc.set(connectionTimeout, 5000);

		return rc;
	}

}

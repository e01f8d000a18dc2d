package com.norlanix.quotes.historical.resources;

import com.portfolio.ConfigKey;
import com.portfolio.MessageFormatter;
import com.portfolio.ResourceConfig;
import com.norlanix.quotes.historical.HistoricalQuoteResourceInfo;

/**
 * This class is used to provide information of a Historical Stock Quote
 * resource based on the Google Finance web API.
 */
public class GoogleGetpricesHistoricalQuoteResourceInfo implements
		HistoricalQuoteResourceInfo {
	/**
	 * The implementation factory object.
	 */
	private MessageFormatter resourceFactory;

	/**
	 * Socket timeout value.
	 */
	private static ConfigKey soTimeout = new ConfigKey(
			"GOOGLE_GP_HISTORICALQUOTE_SO_TIMEOUT", Integer.class);
	/**
	 * Connection timeout value.
	 */
	private static ConfigKey connectionTimeout = new ConfigKey(
			"GOOGLE_GP_HISTORICALQUOTE_CONNECTION_TIMEOUT", Integer.class);

	/**
	 * The description and name match the Google CSV resource word for word, so these strings alone
	 * do not tell the two apart.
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
	public MessageFormatter getResourceFactory() {
		// Built once on the first call and reused after that; it is given this info object.
		if (this.resourceFactory == null) {
			this.resourceFactory = new MessageFormatter(this);
		}

		return this.resourceFactory;
	}

	@Override
	public ResourceConfig getDefaultResourceConfig() {
		// A new config on every call. Both timeouts default to 5000 and use GOOGLE_GP_ keys, not
		// the GOOGLE_CSV_ ones.
		final ResourceConfig rc = new ResourceConfig();
		rc.set(soTimeout, 5000);
		rc.set(connectionTimeout, 5000);

		return rc;
	}

}

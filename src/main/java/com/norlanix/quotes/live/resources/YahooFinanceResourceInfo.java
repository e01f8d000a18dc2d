package com.norlanix.quotes.live.resources;

import com.portfolio.ConfigKey;
import com.portfolio.ResourceConfig;
import com.portfolio.YahooFinanceResourceFactory;
import com.norlanix.quotes.live.StreamingLiveQuoteResourceInfo;

/**
 * This class is used to provide information of a Stock Quote resource based on
 * the Yahoo Finance web API.
 */
public class YahooFinanceResourceInfo implements
		StreamingLiveQuoteResourceInfo {
	/**
	 * The implementation factory object.
	 */
	private YahooFinanceResourceFactory resourceFactory;

	/**
	 * Unlike the other Yahoo live resources, this one says quotes may come from Google Finance,
	 * depending on the symbol.
	 */
	@Override
	public String getImplementationDescription() {
		return "Retrieves live quote data from Yahoo! Finance, or Google Finance depending on the symbol. " +
				"The quotes from Yahoo! Finance are delayed, but can be real-time from Google Finance for US, Indian and Chinese exchanges. " +
				"Quotes are available from most major world stock exchanges.";
	}

	@Override
	public String getImplementationName() {
		return "Yahoo! Finance / Google Finance";
	}

	@Override
	public YahooFinanceResourceFactory getResourceFactory() {
		// Built once on the first call and reused after that; it is given this info object.
		if (this.resourceFactory == null) {
			this.resourceFactory = new YahooFinanceResourceFactory(this);
		}

		return this.resourceFactory;
	}

	@Override
	public ResourceConfig getDefaultResourceConfig() {
		// The keys are declared below this method, but static initialisation still runs before any
		// instance method. Their names, YAHOO_LIVEQUOTE_*, are the same as in
		// YahooCSVQuoteResourceInfo and YahooYQLQuoteResourceInfo.
		final ResourceConfig rc = new ResourceConfig();
		rc.set(mode, "push");
		rc.set(pushInterval, 300000); // 300000ms == 5min
		rc.set(pushStartDelay, 1000);
		rc.set(soTimeout, 5000);
		rc.set(connectionTimeout, 5000);
		rc.set(retrievalException, false);
		// The limit of 3 is set even though retrievalException defaults to false.
		rc.set(retrievalExceptionLimit, 3);

		return rc;
	}

	/**
	 * LiveQuote mode config key.
	 */
	public static final ConfigKey mode = new ConfigKey("YAHOO_LIVEQUOTE_MODE",
			String.class);

	/**
	 * LiveQuote push interval config key.
	 */
	public static final ConfigKey pushInterval = new ConfigKey(
			"YAHOO_LIVEQUOTE_PUSH_INTERVAL", Integer.class);

	/**
	 * LiveQuote push start delay config key.
	 */
	public static final ConfigKey pushStartDelay = new ConfigKey(
			"YAHOO_LIVEQUOTE_PUSH_START_DELAY", Integer.class);

	/**
	 * Socket timeout value.
	 */
	private static ConfigKey soTimeout = new ConfigKey(
			"YAHOO_LIVEQUOTE_SO_TIMEOUT", Integer.class);

	/**
	 * Connection timeout value.
	 */
	private static ConfigKey connectionTimeout = new ConfigKey(
			"YAHOO_LIVEQUOTE_CONNECTION_TIMEOUT", Integer.class);

	/**
	 * Retrieval Exception config key.
	 */
	public static final ConfigKey retrievalException = new ConfigKey(
			"YAHOO_LIVEQUOTE_RETRIEVAL_EXCEPTION", Boolean.class);

	/**
	 * Retrieval Exception limit config key.
	 */
	private static ConfigKey retrievalExceptionLimit = new ConfigKey(
			"YAHOO_LIVEQUOTE_RETRIEVAL_EXCEPTION_LIMIT", Integer.class);

}

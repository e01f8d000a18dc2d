/*
 * Describes the Yahoo CSV fundamentals source. It hands out one YahooCSVFundamentalsFactory built
 * around this object, and a default config that sets both timeout keys below to 5000. The factory
 * is created on the first getResourceFactory call and kept in the field, so later calls return
 * that same instance.
 */
package com.norlanix.quotes.fundamentals.resources;

import com.portfolio.ConfigKey;
import com.portfolio.ResourceConfig;
import com.portfolio.YahooCSVFundamentalsFactory;
import com.norlanix.quotes.fundamentals.FundamentalsQuoteResourceInfo;

public class YahooCSVFundamentalsResourceInfo implements FundamentalsQuoteResourceInfo {

	@Override
	public String getImplementationDescription() {
		return null;
	}

	@Override
	public String getImplementationName() {
		return null;
	}

	@Override
	public YahooCSVFundamentalsFactory getResourceFactory() {
		if (resourceFactory == null) {
			resourceFactory = new YahooCSVFundamentalsFactory(this);
		}
		return resourceFactory;
	}

	private YahooCSVFundamentalsFactory resourceFactory;

	@Override
	public ResourceConfig getDefaultResourceConfig() {
		// A new ResourceConfig is built on each call, so a caller's changes never reach other
		// callers.
		ResourceConfig config = new ResourceConfig();
		config.set(SO_TIMEOUT, 5000);
		config.set(CONNECTION_TIMEOUT, 5000);
		return config;
	}
	  
	
	// ---------------------------------------------------------------------------------------------------------------
	// Config Options
	// ---------------------------------------------------------------------------------------------------------------
	public static final ConfigKey SO_TIMEOUT = new ConfigKey("YAHOO_FUNDAMENTALSQUOTE_SO_TIMEOUT", Integer.class);
	/**
	 * The name strings of this key and SO_TIMEOUT match the private keys in
	 * YahooFinanceFundamentalsQuoteResourceInfo.
	 */
	public static final ConfigKey CONNECTION_TIMEOUT = new ConfigKey("YAHOO_FUNDAMENTALSQUOTE_CONNECTION_TIMEOUT", Integer.class);
	
}

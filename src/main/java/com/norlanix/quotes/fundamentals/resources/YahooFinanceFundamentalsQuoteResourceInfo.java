/*
 * Describes the Yahoo Finance fundamentals source. It hands out one
 * CompositeFundamentalsQuoteSourceFactory built around this object, and a default config that sets
 * both timeout keys below to 5000. The factory is created on the first getResourceFactory call and
 * kept in the field, so later calls return that same instance.
 */
package com.norlanix.quotes.fundamentals.resources;

import com.portfolio.CompositeFundamentalsQuoteSourceFactory;
import com.portfolio.ConfigKey;
import com.portfolio.ResourceConfig;
import com.norlanix.quotes.fundamentals.FundamentalsQuoteResourceInfo;

public class YahooFinanceFundamentalsQuoteResourceInfo implements FundamentalsQuoteResourceInfo {

	@Override
	public String getImplementationDescription() {
		return null;
	}

	@Override
	public String getImplementationName() {
		return null;
	}

	@Override
	public CompositeFundamentalsQuoteSourceFactory getResourceFactory() {
		if (resourceFactory == null) {
			resourceFactory = new CompositeFundamentalsQuoteSourceFactory(this);
		}
		return resourceFactory;
	}

	private CompositeFundamentalsQuoteSourceFactory resourceFactory;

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
	private static ConfigKey SO_TIMEOUT = new ConfigKey("YAHOO_FUNDAMENTALSQUOTE_SO_TIMEOUT", Integer.class);
	/**
	 * Both keys are private, so only this class uses them; their name strings match the public
	 * keys of YahooCSVFundamentalsResourceInfo.
	 */
	private static ConfigKey CONNECTION_TIMEOUT = new ConfigKey("YAHOO_FUNDAMENTALSQUOTE_CONNECTION_TIMEOUT", Integer.class);
	
}

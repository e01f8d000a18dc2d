/*
 * Describes the Google JSON fundamentals source. It hands out one GoogleFundamentalsFactory built
 * around this object, and a default config that sets both timeout keys below to 5000. The factory
 * is created on the first getResourceFactory call and kept in the field, so later calls return
 * that same instance.
 */
package com.norlanix.quotes.fundamentals.resources;

import com.portfolio.ConfigKey;
import com.portfolio.GoogleFundamentalsFactory;
import com.portfolio.ResourceConfig;
import com.norlanix.quotes.fundamentals.FundamentalsQuoteResourceInfo;

public class GoogleJSONFundamentalsResourceInfo implements FundamentalsQuoteResourceInfo {

	@Override
	public String getImplementationDescription() {
		return null;
	}

	@Override
	public String getImplementationName() {
		return null;
	}

	@Override
	public GoogleFundamentalsFactory getResourceFactory() {
		// Lazy creation: the first call builds the factory and every later call reuses it.
		if (resourceFactory == null) {
			resourceFactory = new GoogleFundamentalsFactory(this);
		}
		return resourceFactory;
	}
	
	private GoogleFundamentalsFactory resourceFactory;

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
	public static final ConfigKey SO_TIMEOUT = new ConfigKey("GOOGLE_FUNDAMENTALSQUOTE_SO_TIMEOUT", Integer.class);
	public static final ConfigKey CONNECTION_TIMEOUT = new ConfigKey("GOOGLE_FUNDAMENTALSQUOTE_CONNECTION_TIMEOUT", Integer.class);
	
}

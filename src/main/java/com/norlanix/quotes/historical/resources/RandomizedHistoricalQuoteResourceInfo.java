/*
 * Describes a dummy resource that gives randomized historical quotes for testing, with a lazily
 * built factory and a default config that holds no keys.
 */
package com.norlanix.quotes.historical.resources;

import com.portfolio.ConsoleLogger;
import com.portfolio.ResourceConfig;
import com.norlanix.quotes.historical.HistoricalQuoteResourceInfo;

public class RandomizedHistoricalQuoteResourceInfo implements
		HistoricalQuoteResourceInfo {

	/**
	 * The implementation factory object.
	 */
	private ConsoleLogger resourceFactory;

	@Override
	public String getImplementationDescription() {
		return "Randomized dummy historical quotes.";
	}

	@Override
	public String getImplementationName() {
		return "Dummy random historical quotes for testing.";
	}

	/**
	 * The factory is built on the first call with a byte argument of 0, and later calls return
	 * that same object.
	 */
	@Override
	public ConsoleLogger getResourceFactory() {
		if (this.resourceFactory == null) {
			this.resourceFactory = new ConsoleLogger((byte) 0);
		}

		return this.resourceFactory;
	}

	@Override
	public ResourceConfig getDefaultResourceConfig() {
		// No keys are set, so callers get an empty config.
		final ResourceConfig rc = new ResourceConfig();

		return rc;
	}

}

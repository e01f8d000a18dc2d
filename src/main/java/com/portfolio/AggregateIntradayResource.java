/*
 * Names the aggregate intraday implementation, lazily creates and then reuses a single fetcher
 * bound to this resource, and supplies a default config that sets both of its timeout keys to
 * 5000.
 */
package com.portfolio;

public final class AggregateIntradayResource implements ImplementationInfo {
	
	private AggregateIntradayFetcher fetcher;

	public AggregateIntradayResource() {
	}
	
	public final String getImplementationDescription() {
		return "Aggregate Intraday quote resource.";
	}

	public final String getImplementationName() {
		return "Intraday stock quotes from aggregate provider.";
	}
	
	/**
	 * Builds the fetcher on the first call and returns the same instance afterwards.
	 */
	public final AggregateIntradayFetcher getFetcher() {
		if (fetcher == null) {
			fetcher = new AggregateIntradayFetcher(this);
		}
		return fetcher;
	}
	
	public final ResourceConfig getDefaultResourceConfig() {
        ResourceConfig cfg = new ResourceConfig();
        cfg.set(soTimeoutKey, Integer.valueOf(5000));
        cfg.set(connectionTimeoutKey, Integer.valueOf(5000));
        return cfg;
    }
    
	/**
	 * Static fields are set when the class loads, so these keys exist before any instance calls
	 * getDefaultResourceConfig, even though they are declared after it.
	 */
	private static ConfigKey soTimeoutKey = new ConfigKey("AGG_INTRADAY_SO_TIMEOUT", Integer.class);
	private static ConfigKey connectionTimeoutKey = new ConfigKey("AGG_INTRADAY_CONNECTION_TIMEOUT", Integer.class);
}

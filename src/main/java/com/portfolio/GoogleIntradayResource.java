/*
 * Names the Google intraday implementation, lazily creates a single decoder that keeps a reference
 * back to this resource, and supplies defaults that set both timeout keys to 5000.
 * AggregateIntradayProvider reads these defaults through the decoder.
 */
package com.portfolio;

public final class GoogleIntradayResource implements ImplementationInfo {
	
	private GoogleIntradayDecoder decoder;

	public GoogleIntradayResource() {
	}
	
	public final String getImplementationDescription() {
		return "Google Finance intraday quotes.";
	}

	public final String getImplementationName() {
		return "Intraday stock quotes from Google Finance.";
	}

	/**
	 * Creates the decoder on the first call and passes this resource to it. Later calls return the
	 * same decoder.
	 */
	public final GoogleIntradayDecoder getDecoder() {
		if (decoder == null) {
			decoder = new GoogleIntradayDecoder(this);
		}
		return decoder;
	}
	
	public final ResourceConfig getDefaultResourceConfig() {
        ResourceConfig cfg = new ResourceConfig();
        cfg.set(soTimeoutKey, Integer.valueOf(5000));
        cfg.set(connectionTimeoutKey, Integer.valueOf(5000));
        return cfg;
    }
    
	private static ConfigKey soTimeoutKey = new ConfigKey("GOOGLE_GETPRICES_INTRADAYQUOTE_SO_TIMEOUT", Integer.class);
	private static ConfigKey connectionTimeoutKey = new ConfigKey("GOOGLE_GETPRICES_INTRADAYQUOTE_CONNECTION_TIMEOUT", Integer.class);
}

/*
 * Describes the live quote resource backed by the Google Finance JSON quote server, with fixed
 * name and description texts. getResourceFactory hands this info object to a provider that is
 * built once and then reused. getDefaultResourceConfig sets all seven config keys declared here on
 * a fresh config. Only the socket and connection timeout keys are public, so only those two can be
 * referred to from other classes.
 */
package com.norlanix.quotes.live.resources;

import com.portfolio.ConfigKey;
import com.portfolio.GoogleQuoteProvider;
import com.portfolio.ResourceConfig;
import com.norlanix.quotes.live.LiveQuoteResourceInfo;

public class GoogleJSONQuoteResourceInfo implements LiveQuoteResourceInfo {
    /**
     * The resource factory object.
     */
    private GoogleQuoteProvider resourceFactory;

    /**
     * LiveQuote mode config key.
     */
    private static ConfigKey mode = new ConfigKey("GOOGLE_LIVEQUOTE_MODE", String.class);

    /**
     * LiveQuote push interval config key.
     */
    private static ConfigKey pushInterval = new ConfigKey("GOOGLE_LIVEQUOTE_PUSH_INTERVAL", Integer.class);

    /**
     * LiveQuote push start delay config key.
     */
    private static ConfigKey pushStartDelay = new ConfigKey("GOOGLE_LIVEQUOTE_PUSH_START_DELAY", Integer.class);

    /**
     * Socket timeout value.
     */
    public static final ConfigKey soTimeout = new ConfigKey("GOOGLE_LIVEQUOTE_SO_TIMEOUT", Integer.class);

    /**
     * Connection timeout value.
     */
    public static final ConfigKey connectionTimeout = new ConfigKey("GOOGLE_LIVEQUOTE_CONNECTION_TIMEOUT", Integer.class);

    /**
     * Retrieval Exception config key.
     */
    private static ConfigKey retrievalException = new ConfigKey("GOOGLE_LIVEQUOTE_RETRIEVAL_EXCEPTION", Boolean.class);

    /**
     * Retrieval Exception limit config key.
     */
    private static ConfigKey retrievalExceptionLimit = new ConfigKey("GOOGLE_LIVEQUOTE_RETRIEVAL_EXCEPTION_LIMIT", Integer.class);

    @Override
    public String getImplementationDescription() {
        return "Retrieves live quote data from the Google Finance JSON quote server. The quotes are real-time for US exchanges, otherwise delayed between 15-20 minutes. Quotes are available from many major world stock exchanges.";
    }

    @Override
    public String getImplementationName() {
        return "Google Finance (JSON only) delayed quotes";
    }

    /**
     * The provider is built only while the field is null, so every later call on this instance
     * returns the same provider.
     */
    @Override
    public GoogleQuoteProvider getResourceFactory() {
        if (resourceFactory == null) {
            resourceFactory = new GoogleQuoteProvider(this);
        }

        return resourceFactory;
    }

    /**
     * The defaults are push mode, a first push after 1000 and then one every 300000 ms, 5000 for
     * both timeouts, and the retrieval exception flag off with a limit of 3. A new config is built
     * on each call, so a caller that changes it does not change the defaults other callers get.
     */
    @Override
    public ResourceConfig getDefaultResourceConfig() {
        final ResourceConfig rc = new ResourceConfig();
        rc.set(mode, "push");
        rc.set(pushInterval, 300000); // 300000ms == 5min
        rc.set(pushStartDelay, 1000);
        rc.set(soTimeout, 5000);
        rc.set(connectionTimeout, 5000);
        rc.set(retrievalException, false);
        rc.set(retrievalExceptionLimit, 3);

        return rc;
    }
}

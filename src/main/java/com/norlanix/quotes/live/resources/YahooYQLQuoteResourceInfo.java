package com.norlanix.quotes.live.resources;

import com.portfolio.ConfigKey;
import com.portfolio.ResourceConfig;
import com.portfolio.YahooYQLResourceFactory;
import com.norlanix.quotes.live.LiveQuoteResourceInfo;

/**
 * This class is used to provide information of a Live Stock Quote
 * resource based on the Yahoo (YQL) Finance web API.
 */
public class YahooYQLQuoteResourceInfo implements LiveQuoteResourceInfo {
    /**
     * The implementation factory object.
     */
    private YahooYQLResourceFactory resourceFactory;

    /**
     * LiveQuote mode config key.
     */
    private static ConfigKey mode = new ConfigKey("YAHOO_LIVEQUOTE_MODE", String.class);

    /**
     * LiveQuote push interval config key.
     */
    private static ConfigKey pushInterval = new ConfigKey("YAHOO_LIVEQUOTE_PUSH_INTERVAL", Integer.class);

    /**
     * LiveQuote push start delay config key.
     */
    private static ConfigKey pushStartDelay = new ConfigKey("YAHOO_LIVEQUOTE_PUSH_START_DELAY", Integer.class);

    /**
     * Socket timeout value.
     */
    public static final ConfigKey soTimeout = new ConfigKey("YAHOO_LIVEQUOTE_SO_TIMEOUT", Integer.class);

    /**
     * Connection timeout value.
     */
    public static final ConfigKey connectionTimeout = new ConfigKey("YAHOO_LIVEQUOTE_CONNECTION_TIMEOUT", Integer.class);

    /**
     * Retrieval Exception config key.
     */
    private static ConfigKey retrievalException = new ConfigKey("YAHOO_LIVEQUOTE_RETRIEVAL_EXCEPTION", Boolean.class);

    /**
     * Retrieval Exception limit config key.
     */
    private static ConfigKey retrievalExceptionLimit = new ConfigKey("YAHOO_LIVEQUOTE_RETRIEVAL_EXCEPTION_LIMIT", Integer.class);

    @Override
    public String getImplementationDescription() {
        // The description says quotes are delayed, usually by 15 to 20 minutes.
        return "Retrieves live quote data from the Yahoo! Finance website. The quotes are delayed, usually between 15-20 minutes. Quotes are available from most major world stock exchanges.";
    }

    @Override
    public String getImplementationName() {
        return "Yahoo! Finance (website) delayed quotes";
    }

    @Override
    public YahooYQLResourceFactory getResourceFactory() {
        // Built once on the first call and reused after that; it is given this info object.
        if (resourceFactory == null) {
            resourceFactory = new YahooYQLResourceFactory(this);
        }

        return resourceFactory;
    }

    @Override
    public ResourceConfig getDefaultResourceConfig() {
        // A new config on every call. Every key name here, YAHOO_LIVEQUOTE_*, is the same as in
        // YahooCSVQuoteResourceInfo and YahooFinanceResourceInfo. Renaming one here leaves the
        // other two unchanged.
        final ResourceConfig rc = new ResourceConfig();
        rc.set(mode, "push");
        rc.set(pushInterval, 300000); // 300000ms == 5min
        // A delay of 1000 is set alongside the 300000 ms push interval.
        rc.set(pushStartDelay, 1000);
        rc.set(soTimeout, 5000);
        rc.set(connectionTimeout, 5000);
        rc.set(retrievalException, false);
        // The limit of 3 is set even though retrievalException defaults to false.
        rc.set(retrievalExceptionLimit, 3);

        return rc;
    }
}

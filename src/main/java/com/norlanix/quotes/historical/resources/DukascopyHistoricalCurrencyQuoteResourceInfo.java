/*
 * Describes a historical currency quote resource by supplying its quote source factory and the
 * defaults for two timeouts and a cache flag. getResourceFactory builds the factory on the first
 * call, passing this info object to it, and then keeps it.
 */
package com.norlanix.quotes.historical.resources;

import com.portfolio.ConfigKey;
import com.portfolio.DukascopyHistoricalQuoteSourceFactory;
import com.portfolio.ResourceConfig;
import com.norlanix.quotes.historical.HistoricalQuoteResourceInfo;

public class DukascopyHistoricalCurrencyQuoteResourceInfo implements HistoricalQuoteResourceInfo {

    /**
     * The implementation factory object.
     */
    private DukascopyHistoricalQuoteSourceFactory resourceFactory;

    /**
     * Socket timeout value.
     */
    public static final ConfigKey soTimeout = new ConfigKey("DUKASCOPY_HIST_CURRENCYQUOTE_SO_TIMEOUT",
            Integer.class);

    /**
     * Connection timeout value.
     */
    public static final ConfigKey connectionTimeout = new ConfigKey("DUKASCOPY_HIST_CURRENCYQUOTE_CONNECTION_TIMEOUT",
            Integer.class);

    /**
     * Cache the dukascopy data.
     */
    private static ConfigKey useCache = new ConfigKey("DUKASCOPY_HIST_CURRENCYQUOTE_USE_CACHE", Boolean.class);

    @Override
    public String getImplementationDescription() {
        return null;
    }

    @Override
    public String getImplementationName() {
        return null;
    }

    /**
     * The factory is created only while the field is still null, so repeated calls on one instance
     * return the same factory object.
     */
    @Override
    public DukascopyHistoricalQuoteSourceFactory getResourceFactory() {
        if (resourceFactory == null) {
            resourceFactory = new DukascopyHistoricalQuoteSourceFactory(this);
        }

        return resourceFactory;
    }

    /**
     * Each call returns a new config holding the three keys declared above: 5000 for the socket
     * timeout, 20000 for the connection timeout, and caching turned on.
     */
    @Override
    public ResourceConfig getDefaultResourceConfig() {
        final ResourceConfig rc = new ResourceConfig();
        rc.set(soTimeout, 5000);
        rc.set(connectionTimeout, 20000);
        rc.set(useCache, true);

        return rc;
    }

}

/*
 * Registry entry for the Yahoo CSV dividend source: it declares two Integer timeout config keys,
 * defaults both to 5000, and lazily creates one DividendInfoSource bound to itself.
 */
package com.portfolio;

public final class YahooHistoricalDividendInfo implements ImplementationInfo {
    public static final ConfigKey SO_TIMEOUT_KEY = new ConfigKey("YAHOO_CSV_HISTORICALDIV_SO_TIMEOUT", Integer.class);
    public static final ConfigKey CONNECTION_TIMEOUT_KEY = new ConfigKey("YAHOO_CSV_HISTORICALDIV_CONNECTION_TIMEOUT", Integer.class);

    private DividendInfoSource fetcher;

    public YahooHistoricalDividendInfo() {
    }


    public final String getImplementationDescription() {
        return "Yahoo! Finance historical quotes.";
    }

    public final String getImplementationName() {
        return "Historical stock quotes from Yahoo! Finance.";
    }

    public final DividendInfoSource getFetcher() {
        // Created on the first call and cached, so later calls return the same instance.
        if (fetcher == null) {
            fetcher = new DividendInfoSource(this);
        }
        return fetcher;
    }

    public final ResourceConfig getDefaultResourceConfig() {
        ResourceConfig config = new ResourceConfig();
        // YahooDividendFetcher.setConfig hands these values to its HTTP client as socket and
        // connection timeouts.
        config.set(SO_TIMEOUT_KEY, 5000);
        config.set(CONNECTION_TIMEOUT_KEY, 5000);
        return config;
    }
}

package com.portfolio;

/**
 * The factory of the Yahoo! Finance dividend fetcher.
 */
public final class DividendInfoSource {
    private final YahooHistoricalDividendInfo resourceInfo;

    public DividendInfoSource(YahooHistoricalDividendInfo resourceInfo) {
        this.resourceInfo = resourceInfo;
    }

    /**
     * A new fetcher set up with the info's default config.
     */
    public final YahooDividendFetcher getFetcher() {
        YahooDividendFetcher fetcher = new YahooDividendFetcher();
        fetcher.setConfig(resourceInfo.getDefaultResourceConfig());
        return fetcher;
    }
}

package com.portfolio;

/**
 * Fetcher of the aggregate intraday quote resource; {@link #client} is the resource it belongs to.
 */
public final class AggregateIntradayFetcher {

    public final AggregateIntradayResource client;

    public AggregateIntradayFetcher(AggregateIntradayResource client) {
        this.client = client;
    }
}

/*
 * Each getFetcher call builds a new combined search that queries two symbol-search providers and
 * interleaves their results, configured with the aggregate resource's default config, which it
 * forwards to both providers.
 */
package com.portfolio;

import com.norlanix.quotes.symbolsearch.resources.AggregateSymbolSearchResourceInfo;

/** Creates combined symbol searches set up with the default resource config. */
public final class SymbolSearchFactory
		implements QuoteFetcherProvider {
	
	private AggregateSymbolSearchResourceInfo resourceInfo;

	public SymbolSearchFactory(AggregateSymbolSearchResourceInfo resourceInfo) {
		this.resourceInfo = resourceInfo;
	}

	public final QuoteFetcher2 getFetcher() {
		CombinedSymbolSearch search = new CombinedSymbolSearch();
		search.setConfig(resourceInfo.getDefaultResourceConfig());
		return search;
	}

}

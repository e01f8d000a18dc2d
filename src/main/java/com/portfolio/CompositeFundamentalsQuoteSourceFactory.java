package com.portfolio;

import com.norlanix.quotes.fundamentals.resources.YahooFinanceFundamentalsQuoteResourceInfo;

/**
 * A factory for the FundamentalsQuoteSource.
 * <p>
 * <code>CompositeFundamentalsQuoteSourceFactory</code> is a simple factory
 * that creates a new FundamentalsQuoteSource each time, configured with the
 * default configuration of the <code>YahooFinanceFundamentalsQuoteResourceInfo</code>
 * given to the constructor.
 */
public final class CompositeFundamentalsQuoteSourceFactory implements FetcherProvider {

	private YahooFinanceFundamentalsQuoteResourceInfo quoteResourceInfo;
	
	/**
	 * Creates a new factory with the given quote resource info, which holds the
	 * default configuration.
	 * 
	 * @param quoteResourceInfo the resource info that describes this resource
	 */
	public CompositeFundamentalsQuoteSourceFactory(
			YahooFinanceFundamentalsQuoteResourceInfo quoteResourceInfo) {
		// The default config is read on every getFetcher call, not at construction time.
		this.quoteResourceInfo = quoteResourceInfo;
	}

	/**
	 * Create a new composite fundamentals quote source initialized with the default resource configuration.
	 * 
	 * @see com.portfolio.FetcherProvider#getFetcher()
	 */
	public final QuoteFetcher getFetcher() {
		// Each call returns a new source with its own child sources, so fetchers never share
		// state.
		FundamentalsQuoteSource source = new FundamentalsQuoteSource();
		source.setConfig(quoteResourceInfo.getDefaultResourceConfig());
		return source;
	}
	
	/**
	 * The default constructor is not used.
	 */
	private CompositeFundamentalsQuoteSourceFactory() {}
}

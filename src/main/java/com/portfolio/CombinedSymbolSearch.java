package com.portfolio;
import org.apache.commons.httpclient.auth.CredentialsProvider;

import com.norlanix.quotes.symbolsearch.resources.GoogleJSONSymbolSearchResourceInfo;
import com.norlanix.quotes.symbolsearch.resources.YahooJSONSymbolSearchResourceInfo;

/**
 * Searches the Yahoo and Google providers and combines the results.
 * NOTE: By combining results, the order of results is not always as expected,
 * since results from alternating sources are returned.
 */
public final class CombinedSymbolSearch 
		extends AbstractQuoteFetcher3 {
	
	/**
	 * Each provider search keeps its own config, model, view and filter, so every setter below
	 * forwards to both of them as well as to super.
	 */
	private YahooSymbolSearchResource yahooSearch;
	
	private GoogleSymbolSearchResource googleSearch;

	public CombinedSymbolSearch() {
		yahooSearch = new YahooJSONSymbolSearchResourceInfo().getResourceFactory().getFetcher();
		
		googleSearch = new GoogleJSONSymbolSearchResourceInfo().getResourceFactory().getFetcher();
	}

	@Override
	public final void setConfig(ResourceConfig cfg) {
		super.setConfig(cfg);
		
		yahooSearch.setConfig(cfg);
		googleSearch.setConfig(cfg);
	}
	
	@Override
	public final void setConnectionSettings(ConnectionSettings model) {
		super.setConnectionSettings(model);
		
		yahooSearch.setConnectionSettings(model);
		googleSearch.setConnectionSettings(model);
	}
	
	@Override
	public final void setCredentialsProvider(CredentialsProvider view) {
		super.setCredentialsProvider(view);
		
		yahooSearch.setCredentialsProvider(view);
		googleSearch.setCredentialsProvider(view);
	}
	
	@Override
	public final void addConnectionListener(ResourceEvent3 filter) {
		super.addConnectionListener(filter);
		
		yahooSearch.addConnectionListener(filter);
		googleSearch.addConnectionListener(filter);
	}
	
	/**
	 * Both searches run one after the other, each into its own collector. Results are then
	 * interleaved one from each source in turn, and whatever is left of the longer list is
	 * appended.
	 */
	@Override
	public final void fetchQuotes(String query, QuoteCallback callback) {
		
		// Each collector is read as soon as its fetch call returns, so only results
		// delivered by then are passed on.
		SymbolResultCollector yahooResults = new SymbolResultCollector();
		yahooSearch.fetch(query, yahooResults);
		
		SymbolResultCollector googleResults = new SymbolResultCollector();
		googleSearch.fetch(query, googleResults);
		
		if (yahooResults.hasErrors() && googleResults.hasErrors()) {
			return;
		} 
		else {
			int maxResults = Math.max(yahooResults.results.size(), googleResults.results.size());
			
			// Example: Yahoo [Y1, Y2, Y3] and Google [G1] give Y1, G1, Y2, Y3.
			for (int i = 0; i < maxResults; i++) {
				if (i < yahooResults.results.size()) {
					// The collector's list is raw, so each element is cast back to
					// QuoteSearchResult.
					callback.onResult((QuoteSearchResult) yahooResults.results.get(i));
				}
				if (i < googleResults.results.size()) {
					callback.onResult((QuoteSearchResult) googleResults.results.get(i));
				}
			}
		}
	}

}

/*
 * Fetches fundamentals quotes for a batch of symbols by routing each symbol to one of two child
 * fetchers and passing on to the listener only quotes that are present and tradable. Symbols that
 * SymbolMappings recognises go to the Google JSON fetcher and all others to the Yahoo CSV fetcher;
 * Yahoo is queried first, then Google, both into one QuoteCollector. Configuration, connection
 * settings, credentials and connection listeners set on this object are forwarded to both children
 * after the superclass stores them, so all three stay configured alike. Symbols that no source
 * answered usably are only logged at debug level.
 */
package com.portfolio;
import org.apache.commons.httpclient.auth.CredentialsProvider;

import com.norlanix.quotes.fundamentals.resources.GoogleJSONFundamentalsResourceInfo;
import com.norlanix.quotes.fundamentals.resources.YahooCSVFundamentalsResourceInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A composite QuoteFetcher for fundamentals quotes. Symbols known to
 * <code>SymbolMappings</code> are fetched from Google JSON, all other symbols
 * from Yahoo CSV. Symbols for which neither source delivers a usable quote
 * are logged.
 */
public final class FundamentalsQuoteSource extends AbstractQuoteFetcher {
	private static Logger log = LoggerFactory.getLogger(
			YahooFinanceQuoteResource.class);
	
	private YahooCSVFundamentalsProvider yahooSource;
	private GoogleFinanceQuoteFetcher googleSource;
	
	/**
	 * Each child fetcher comes from its own resource info's factory, and the setters below rely on
	 * both being set here.
	 */
	public FundamentalsQuoteSource() {
		yahooSource = new YahooCSVFundamentalsResourceInfo().getResourceFactory().getFetcher();
		googleSource = new GoogleJSONFundamentalsResourceInfo().getResourceFactory().getFetcher();
	}

	@Override
	public final void setConfig(ResourceConfig config) {
		super.setConfig(config);
		yahooSource.setConfig(config);
		googleSource.setConfig(config);
	}

	@Override
	public final void setConnectionSettings(ConnectionSettings model) {
		super.setConnectionSettings(model);
		yahooSource.setConnectionSettings(model);
		googleSource.setConnectionSettings(model);
	}
	
	@Override
	public final void setCredentialsProvider(CredentialsProvider view) {
		super.setCredentialsProvider(view);
		yahooSource.setCredentialsProvider(view);
		googleSource.setCredentialsProvider(view);
	}
	
	/**
	 * Pass filter off to all child sources.
	 */
	@Override
	public final void addConnectionListener(ResourceEvent3 filter) {
		super.addConnectionListener(filter);
		yahooSource.addConnectionListener(filter);
		googleSource.addConnectionListener(filter);
	}

	@Override
	protected final void fetchBatch(List symbols, QuoteListener listener) throws FetchException {
		// split the symbols between the two sources
		List googleSymbols = null;
		List yahooSymbols = null;
		// Both lists stay null until a symbol is added, so null means none throughout this method;
		// for symbols [A, B] with only A known, googleSymbols is [A] and yahooSymbols is [B].
		for (Iterator i = symbols.iterator(); i.hasNext();) {
			String symbol = (String)i.next();

			if (SymbolMappings.isKnownSymbol(symbol)) {
				if (googleSymbols == null) {
					googleSymbols = new ArrayList();
				}
				googleSymbols.add(symbol);

			} else {
				if (yahooSymbols == null) {
					yahooSymbols = new ArrayList();
				}
				yahooSymbols.add(symbol);
			}
		}
		
		// fetch the Yahoo symbols
		QuoteCollector collector = new QuoteCollector();
		// Yahoo is fetched first, even when yahooSymbols is null; if throwIfErrors throws, the
		// listener receives no quote from this batch.
		yahooSource.fetch(yahooSymbols, collector);
		collector.throwIfErrors();
		Map quotes = collector.quotes;
		
		// separate the usable Yahoo quotes from the missing ones
		List yahooMissingSymbols = null;
		List yahooAvailableSymbols = null;
		if (yahooSymbols != null) {
			for (Iterator i = yahooSymbols.iterator(); i.hasNext();) {
				String symbol = (String)i.next();
				QuoteData quote = (QuoteData)quotes.get(symbol);
				
				// An absent quote and a quote that is not tradable both count as missing.
				if (quote == null || !quote.isTradable()) {
					if (yahooMissingSymbols == null) {
						yahooMissingSymbols = new ArrayList();
					}
					yahooMissingSymbols.add(symbol);
					
				} else {
					if (yahooAvailableSymbols == null) {
						yahooAvailableSymbols = new ArrayList();
					}
					yahooAvailableSymbols.add(symbol);
				}
			}

			// pass on the usable Yahoo quotes
			addQuotes(yahooAvailableSymbols, quotes, listener);
			
			// done unless there are missing symbols to report or Google symbols to fetch
			if (yahooMissingSymbols != null || googleSymbols != null) {
				// just fall through
			} else {
				// Returns early only when every Yahoo symbol had a usable quote and no Google
				// symbols remain.
				return;
			}
		}
		
		// fetch the Google symbols with the same collector
		if (googleSymbols != null) {
			// The same collector is reused, and its quotes map after this fetch is where the
			// Google symbols are looked up.
			googleSource.fetch(googleSymbols, collector);
			collector.throwIfErrors();
			Map googleQuotes = collector.quotes;
			List googleAvailableSymbols = null;

			for (Iterator i = googleSymbols.iterator(); i.hasNext();) {
				String symbol = (String)i.next();
				QuoteData quote = (QuoteData)googleQuotes.get(symbol);
				
				if (quote != null && quote.isTradable()) {
					if (googleAvailableSymbols == null) {
						googleAvailableSymbols = new ArrayList();
					}
					googleAvailableSymbols.add(symbol);

				} else {
					// Google misses join the same list, which from here on holds the misses of
					// both sources.
					if (yahooMissingSymbols == null) {
						yahooMissingSymbols = new ArrayList();
					}
					yahooMissingSymbols.add(symbol);
				}
			}

			addQuotes(googleAvailableSymbols, googleQuotes, listener);
		}

		if (yahooMissingSymbols == null) {
			return;
		}

		for (Iterator i = yahooMissingSymbols.iterator(); i.hasNext();) {
			String symbol = (String)i.next();
			log.debug("{} : no fundamentals quotes anywhere.", symbol); 
		}
	}

	/**
	 * Passes each listed symbol's quote to the listener in list order; a null list does nothing,
	 * and a symbol with no quote in the map is only logged.
	 */
	private static void addQuotes(List symbols, Map quotes, QuoteListener listener) {
		if (symbols == null) {
			return;
		}
		
		for (Iterator i = symbols.iterator(); i.hasNext();) {
			String symbol = (String)i.next();

			QuoteData quote = (QuoteData)quotes.get(symbol);
			if (quote != null) {
				listener.addQuote(quote);

			} else {
				log.debug("No YF quotes for {}", symbol);
			}
		}
	}
}

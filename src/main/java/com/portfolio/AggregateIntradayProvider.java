/*
 * Chooses one of two intraday quote sources by symbol type and hands each fetch to it. The
 * constructor builds a Yahoo chartapi source and a Google Getprices source, each with its own
 * default configuration. The overridden setters forward every later config, connection setting,
 * credentials provider and listener to both sources, so whichever source fetchQuotesInto picks
 * uses the same settings as this provider. A failed fetch is not retried on the other source; it
 * ends with UnknownSymbolException.
 */
package com.portfolio;
import org.apache.commons.httpclient.auth.CredentialsProvider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AggregateIntradayProvider extends IntradayQuoteProvider {
    private static final Logger logger = LoggerFactory.getLogger(AggregateIntradayProvider.class);
	
	private YahooIntradayQuotes yahooResource;
	private GoogleIntradayProvider googleProvider;
	
	/**
	 * Each source starts with its own default config. For Google, getDecoder builds the decoder
	 * with a back reference to gir, so decoder.resource is gir and its defaults are the two 5000
	 * timeout values.
	 */
	public AggregateIntradayProvider() {
	    // Yahoo chartapi source
	    YahooIntradayQuoteInfo info = new YahooIntradayQuoteInfo();
        ObjectWrapper resourceWrapper = info.getLoader();
	    YahooIntradayQuotes r = new YahooIntradayQuotes();
	    r.setConfig(resourceWrapper.value.getDefaultResourceConfig());
	    yahooResource = r;
	    
	    // Google Getprices source
	    GoogleIntradayResource gir = new GoogleIntradayResource();
	    GoogleIntradayDecoder decoder = gir.getDecoder();
	    GoogleIntradayProvider provider = new GoogleIntradayProvider();
	    provider.setConfig(decoder.resource.getDefaultResourceConfig());
        googleProvider = provider;
	}

    /**
     * This setter and the three below it call super first and then forward the same value to both
     * sources, because the sources, not this class, make the requests.
     */
    @Override
    public final void setConfig(ResourceConfig config) {
        super.setConfig(config);
        this.yahooResource.setConfig(config);
        this.googleProvider.setConfig(config);
    }
	
	@Override
	public final void setConnectionSettings(ConnectionSettings s) {
	    super.setConnectionSettings(s);
		this.yahooResource.setConnectionSettings(s);
		this.googleProvider.setConnectionSettings(s);
	}
    @Override
    public final void setCredentialsProvider(CredentialsProvider v) {
        super.setCredentialsProvider(v);
        this.yahooResource.setCredentialsProvider(v);
        this.googleProvider.setCredentialsProvider(v);
    }
    @Override
    public final void addConnectionListener(ResourceEvent3 f) {
        super.addConnectionListener(f);
        this.yahooResource.addConnectionListener(f);
        this.googleProvider.addConnectionListener(f);
    }

    /**
     * The base fetchQuotes passes this 0 to the sink before delegating. After a successful fetch,
     * fetchQuotesInto sends the chosen source's value in its place.
     */
    @Override
    public final int getTimeoutMillis(IntradayPeriod period) {
        return 0;
    }
    
    /**
     * The currency test comes first, so a currency symbol that SymbolMappings would also class as
     * index or forex still goes to Yahoo.
     */
    @Override
    protected final void fetchQuotesInto(String symbol, IntradayPeriod range, IntradayQuoteSink sink) 
            throws UnknownSymbolException {
        boolean gotIntradayData = false;
        
        if (CurrencyUtil.isCurrencySymbol(symbol)) {
            // 1. Currency pairs from Yahoo chartapi
            try {
                this.yahooResource.fetchQuotesInto(symbol, range, sink);
                // This line runs only if the fetch returned without a FetchException. For Google
                // it sends 120000.
                sink.setQuoteCount(this.yahooResource.getTimeoutMillis(range));
                gotIntradayData = true;
            } catch (FetchException fe) {
                logger.warn("Couldn't get Intraday quotes from YF Chartapi: {}", fe.getMessage());
            }
            if (gotIntradayData) {
                return;
            }
            // This line is reached only when the Yahoo fetch threw a FetchException that was
            // logged above.
            throw new UnknownSymbolException("No intraday quotes found for " + symbol + " from any provider.");
            
        } else if (SymbolMappings.isKnownSymbol(symbol) || SymbolMappings.isIndexOrForex(symbol)) {
            // 2. These symbols from Google Getprices
            try {
                this.googleProvider.fetchQuotesInto(symbol, range, sink);
                sink.setQuoteCount(this.googleProvider.getTimeoutMillis(range));
                gotIntradayData = true;
            } catch (FetchException fe) {
                logger.warn("Couldn't get Intraday quotes from GF Getprices: {}", fe.getMessage());
            }
            if (gotIntradayData) {
                return;
            }
            throw new UnknownSymbolException("No intraday quotes found for " + symbol + " from any provider.");
        } else {
            // 3. All other symbol types from Yahoo chartapi
            try {
                this.yahooResource.fetchQuotesInto(symbol, range, sink);
                sink.setQuoteCount(this.yahooResource.getTimeoutMillis(range));
                gotIntradayData = true;
            } catch (FetchException fe) {
                logger.debug("Couldn't get Intraday quotes from YF Chartapi: {}", fe.getMessage());
            }
            if (gotIntradayData) {
                return;
            }
            // Other symbol types also get no second source. Their failure is logged at debug
            // rather than warn level.
            throw new UnknownSymbolException("No Intraday quotes found for " + symbol + " from any provider.");
        }
    }
}

/*
 * Loads historical quotes by trying several underlying sources in a fixed order and stopping at
 * the first that returns normally. The constructor builds each source with its own default config,
 * and each setter forwards the same value to the base class and to all five sources, so one call
 * configures them all. loadQuotes picks a chain by symbol kind: currency symbols, symbols known to
 * SymbolMappings or shaped like an index or forex pair, and everything else, with options refused
 * before the last chain. A FetchException from one source is logged at debug level and the next
 * source is tried; UnknownSymbolException is thrown only when a chain is exhausted.
 */
package com.portfolio;
import org.apache.commons.httpclient.auth.CredentialsProvider;

import com.norlanix.quotes.historical.resources.DukascopyHistoricalCurrencyQuoteResourceInfo;
import com.norlanix.quotes.historical.resources.GoogleCSVHistoricalQuoteResourceInfo;
import com.norlanix.quotes.historical.resources.GoogleGetpricesHistoricalQuoteResourceInfo;
import com.norlanix.quotes.historical.resources.YahooCSVHistoricalQuoteResourceInfo;
import com.norlanix.quotes.historical.resources.YahooChartapiHistoricalQuoteResourceInfo;

import java.util.Date;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Main entry point for historical quotes. This class also handles the logic of
 * determining which historical quotes provider(s) should be used for
 * a particular symbol.
 */
public class HistoricalQuoteProvider extends AbstractHistoricalQuoteSource
{
	private static final Logger LOG = LoggerFactory.getLogger(HistoricalQuoteProvider.class);
	private YahooCsvQuoteSource yahooCsvResource;
	private GoogleHistoricalQuoteSource googleCsvResource;
	private YahooChartapiQuoteSource yahooChartResource;
	private DukascopyHistoricalQuoteSource dukascopyResource;
	private GoogleGetpricesQuoteSource googleGetpricesResource;

	public HistoricalQuoteProvider()
	{
		// The Yahoo CSV and Dukascopy sources are taken directly from their factories, while the
		// other three are instantiated here and configured from their factory's resourceInfo
		// defaults.
		yahooCsvResource = new YahooCSVHistoricalQuoteResourceInfo().getResourceFactory().create();

		FieldUtils googleFactory = new GoogleCSVHistoricalQuoteResourceInfo().getResourceFactory();
		googleCsvResource = new GoogleHistoricalQuoteSource();
		googleCsvResource.setConfig(googleFactory.resourceInfo.getDefaultResourceConfig());

		YahooChartapiHistoricalQuoteSourceFactory chartFactory = new YahooChartapiHistoricalQuoteResourceInfo().getResourceFactory();
		yahooChartResource = new YahooChartapiQuoteSource();
		yahooChartResource.setConfig(chartFactory.resourceInfo.getDefaultResourceConfig());

		dukascopyResource = new DukascopyHistoricalCurrencyQuoteResourceInfo()
				.getResourceFactory().createSource();

		MessageFormatter getpricesFactory = new GoogleGetpricesHistoricalQuoteResourceInfo().getResourceFactory();
		googleGetpricesResource = new GoogleGetpricesQuoteSource();
		googleGetpricesResource.setConfig(getpricesFactory.resourceInfo.getDefaultResourceConfig());
	}

	@Override
	public final void setConfig(ResourceConfig resourceConfig)
	{
		// Replaces the per-source default configs set in the constructor with this one config for
		// every source.
		super.setConfig(resourceConfig);
		yahooCsvResource.setConfig(resourceConfig);
		googleCsvResource.setConfig(resourceConfig);
		yahooChartResource.setConfig(resourceConfig);
		dukascopyResource.setConfig(resourceConfig);
		googleGetpricesResource.setConfig(resourceConfig);
	}

	@Override
	public final void setConnectionSettings(ConnectionSettings net)
	{
		super.setConnectionSettings(net);
		yahooCsvResource.setConnectionSettings(net);
		googleCsvResource.setConnectionSettings(net);
		yahooChartResource.setConnectionSettings(net);
		dukascopyResource.setConnectionSettings(net);
		googleGetpricesResource.setConnectionSettings(net);
	}

	@Override
	public final void setCredentialsProvider(CredentialsProvider listener)
	{
		super.setCredentialsProvider(listener);
		yahooCsvResource.setCredentialsProvider(listener);
		googleCsvResource.setCredentialsProvider(listener);
		yahooChartResource.setCredentialsProvider(listener);
		dukascopyResource.setCredentialsProvider(listener);
		googleGetpricesResource.setCredentialsProvider(listener);
	}

	@Override
	public final void addConnectionListener(ResourceEvent3 listener)
	{
		// The same listener is registered on the base and on each of the five sources
		// individually.
		super.addConnectionListener(listener);
		yahooCsvResource.addConnectionListener(listener);
		googleCsvResource.addConnectionListener(listener);
		yahooChartResource.addConnectionListener(listener);
		dukascopyResource.addConnectionListener(listener);
		googleGetpricesResource.addConnectionListener(listener);
	}

	/**
	 * A source counts as successful when its loadQuotes returns without FetchException, whether or
	 * not it delivered any quotes to the callback.
	 */
	@Override
	protected final void loadQuotes(String symbol, Date from, Date to,
			TransactionHandler callback) throws UnknownSymbolException
	{
		// Set only after a source returns normally and checked after each attempt to end the chain
		// early.
		boolean retrieved = false;
		// Currency symbols try the Yahoo chart source, then Dukascopy, and never fall through to
		// the chains below.
		if (CurrencyUtil.isCurrencySymbol(symbol))
		{
			try
			{
				yahooChartResource.loadQuotes(symbol, from, to, callback);
				retrieved = true;
			}
			catch (FetchException e1)
			{
				LOG.debug("Couldn't get historical quotes from YF Chartapi: {}", e1.getMessage());
			}
			if (retrieved)
				return;

			try
			{
				dukascopyResource.loadQuotes(symbol, from, to, callback);
				retrieved = true;
			}
			catch (FetchException e1)
			{
				LOG.debug("Couldn't get historical quotes from Dukas: {}", e1.getMessage());
			}
			if (retrieved)
				return;

			// Reached only when both currency sources threw FetchException.
			throw new UnknownSymbolException("No historical quotes found for " + symbol + " from any provider.");
		}

		// Mapped, index and forex symbols try Google getprices, then Google CSV; e.g. '.DJI' or
		// 'LON:ABC' satisfy isIndexOrForex and take this path.
		if (SymbolMappings.isKnownSymbol(symbol) || SymbolMappings.isIndexOrForex(symbol))
		{
			try
			{
				googleGetpricesResource.loadQuotes(symbol, from, to, callback);
				retrieved = true;
			}
			catch (FetchException e1)
			{
				LOG.debug("Couldn't get historical quotes from GF Getprices: {}", e1.getMessage());
			}
			if (retrieved)
				return;

			try
			{
				googleCsvResource.loadQuotes(symbol, from, to, callback);
				retrieved = true;
			}
			catch (FetchException e1)
			{
				LOG.debug("Couldn't get historical quotes from Google: {}", e1.getMessage());
			}
			if (retrieved)
				return;
			throw new UnknownSymbolException("No historical quotes found for " + symbol + " from any provider.");
		}

		// Option symbols are rejected here without contacting any source.
		if (NumberUtil.isOptionSymbol(symbol))
			throw new UnknownSymbolException("Historical quotes are not available for options.");

		// All remaining symbols try the Yahoo chart source first and the Yahoo CSV source second.
		try
		{
			yahooChartResource.loadQuotes(symbol, from, to, callback);
			retrieved = true;
		}
		catch (FetchException e)
		{
			LOG.debug("Couldn't get historical quotes from YF Chartapi: {}", e.getMessage());
		}
		if (retrieved)
			return;

		try
		{
			yahooCsvResource.loadQuotes(symbol, from, to, callback);
			retrieved = true;
		}
		catch (FetchException e)
		{
			LOG.debug("Couldn't get historical quotes from Yahoo: {}", e.getMessage());
		}
		if (retrieved)
			return;

		throw new UnknownSymbolException("No historical quotes found for " + symbol + " from any provider.");
	}
}

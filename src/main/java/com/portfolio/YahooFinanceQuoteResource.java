/*
 * Composite live-quote fetch that splits each request into three groups and passes them through
 * the CSV, Google and YQL child resources in turn, all writing into one shared QuoteMapResult.
 * Symbols that a stage returns with a valid quote go to the listener straight away, and the rest
 * fall through to the next stage, so a symbol is reported by the first stage that fills it.
 * Configuration, connection settings, credentials and connection listeners set on the composite
 * are passed on to all three children. Errors gathered in the shared result reach the listener
 * only after every stage has run.
 */
package com.portfolio;
import org.apache.commons.httpclient.auth.CredentialsProvider;

import com.norlanix.quotes.live.resources.GoogleJSONQuoteResourceInfo;
import com.norlanix.quotes.live.resources.YahooCSVQuoteResourceInfo;
import com.norlanix.quotes.live.resources.YahooFinanceResourceInfo;
import com.norlanix.quotes.live.resources.YahooYQLQuoteResourceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
 * This is a composite quote resource that handles the Yahoo! Finance system. Symbols are
 * first requested from YF's CSV service; any symbol without a valid quote there is fetched
 * from Google and then from YQL.
 */
public class YahooFinanceQuoteResource extends CompositeQuoteResource
{
	private static final Logger log = LoggerFactory.getLogger(YahooFinanceQuoteResource.class);

	/**
	 * Created through the CSV resource info's factory; setConfig later replaces its configuration
	 * with the composite's.
	 */
	private YahooCSVQuoteResource csvResource = new YahooCSVQuoteResourceInfo().getResourceFactory().create();

	private YahooYQLQuoteResource yqlResource;

	private GoogleQuoteFetcher googleResource;

	public YahooFinanceQuoteResource()
	{
		// The YQL and Google children are each given their own info's default configuration here,
		// read through the factories' resourceInfo fields rather than a create method.
		final YahooYQLResourceFactory yqlFactory = new YahooYQLQuoteResourceInfo().getResourceFactory();
		final YahooYQLQuoteResource yqlQuoteResource = new YahooYQLQuoteResource();
		yqlQuoteResource.setConfig(yqlFactory.resourceInfo.getDefaultResourceConfig());
		yqlResource = yqlQuoteResource;
		final GoogleQuoteProvider googleFactory = new GoogleJSONQuoteResourceInfo().getResourceFactory();
		final GoogleQuoteFetcher googleQuoteFetcher = new GoogleQuoteFetcher();
		googleQuoteFetcher.setConfig(googleFactory.resourceInfo.getDefaultResourceConfig());
		googleResource = googleQuoteFetcher;
	}

	/**
	 * Each child receives the composite's configuration, replacing the constructor's defaults, so
	 * this one config object is also where the CSV and YQL children look up their timeout
	 * settings.
	 */
	@Override
	public final void setConfig(final ResourceConfig config)
	{
		super.setConfig(config);

		this.csvResource.setConfig(config);
		this.yqlResource.setConfig(config);
		this.googleResource.setConfig(config);
	}

	/**
	 * The CSV and YQL children apply these settings to their HTTP clients before every request, so
	 * all three stay on the same connection settings.
	 */
	@Override
	public final void setConnectionSettings(ConnectionSettings model)
	{
		super.setConnectionSettings(model);
		csvResource.setConnectionSettings(model);
		yqlResource.setConnectionSettings(model);
		googleResource.setConnectionSettings(model);
	}

	/**
	 * Credentials go to every child so each stage can authenticate the same way.
	 */
	@Override
	public final void setCredentialsProvider(CredentialsProvider view)
	{
		super.setCredentialsProvider(view);
		csvResource.setCredentialsProvider(view);
		yqlResource.setCredentialsProvider(view);
		googleResource.setCredentialsProvider(view);
	}

	/**
	 * A listener added here is also registered with each child.
	 */
	@Override
	public final void addConnectionListener(ResourceEvent3 filter)
	{
		super.addConnectionListener(filter);
		csvResource.addConnectionListener(filter);
		yqlResource.addConnectionListener(filter);
		googleResource.addConnectionListener(filter);
	}

	@Override
	protected final void fetch(final List symbolList, final LiveQuoteListener listener)
	{
		// Divide the symbols into "free" and "not free"
		List freeSymbols = null;
		// Each list stays null until a symbol lands in it, and every later stage is skipped when
		// its list is null.
		List feesApplyToSymbols = null;
		List optionSymbols = null;
		String symbolString;
		for (final Object element : symbolList)
		{
			symbolString = (String) element;
			// The tests run in this order, so a symbol that is both index or forex and an option
			// counts as index or forex.
			if (SymbolMappings.isIndexOrForex(symbolString))
			{
				if (feesApplyToSymbols == null)
					feesApplyToSymbols = new ArrayList();
				feesApplyToSymbols.add(symbolString);
			}
			else
				if (NumberUtil.isOptionSymbol(symbolString))
				{
					if (optionSymbols == null)
						optionSymbols = new ArrayList();
					optionSymbols.add(symbolString);
				}
				else
				{
					if (freeSymbols == null)
						freeSymbols = new ArrayList();
					freeSymbols.add(symbolString);
				}
		}

		/*
		 * Get filled "free" quotes from CSV. If no quote, add it to the list of
		 * "feesApplyToSymbols" (which will use Google for the data instead).
		 */
		final QuoteMapResult allLiveQuotes = new QuoteMapResult();
		// First holds free symbols that CSV left without a valid quote; reused below for those
		// Google leaves unfilled.
		List notFilledSymbols = null;
		if (freeSymbols != null)
		{
			// Results land in the shared allLiveQuotes object, whose quotes map is read only after
			// the call returns.
			csvResource.subscribe(freeSymbols, allLiveQuotes);

			final Map resultLiveQuotes = allLiveQuotes.quotes;
			List filledSymbols = null;
			LiveQuote quote;
			String symbol;

			for (final Object freeSymbol : freeSymbols)
			{
				symbol = (String) freeSymbol;
				quote = (LiveQuote) resultLiveQuotes.get(symbol);
				// A quote that is present but fails isValidSymbol is treated the same as a missing
				// one.
				if (quote != null && quote.isValidSymbol())
				{
					if (filledSymbols == null)
						filledSymbols = new ArrayList();
					filledSymbols.add(symbol);
				}
				else
				{
					if (notFilledSymbols == null)
						notFilledSymbols = new ArrayList();
					notFilledSymbols.add(symbol);
				}
			}
			addFoundQuotes(filledSymbols, resultLiveQuotes, listener);
		}

		// We need to look up the "free" symbols that didn't get a value.
		if (notFilledSymbols != null)
		{
			// With no index or forex symbols, the unfilled list itself becomes Google's input;
			// otherwise it is appended.
			if (feesApplyToSymbols == null)
				feesApplyToSymbols = notFilledSymbols;
			else
				feesApplyToSymbols.addAll(notFilledSymbols);
		}

		if (feesApplyToSymbols != null)
		{
			// The indices/forex should go to Google first.
			googleResource.subscribe(feesApplyToSymbols, allLiveQuotes);
			final Map chargesApplyLiveQuotes = allLiveQuotes.quotes;

			// Any one we haven't got a value for goes to YQL.
			notFilledSymbols = null;
			LiveQuote quote;
			String symbol;
			List filledSymbols = null;
			for (final Object feesApplyToSymbol : feesApplyToSymbols)
			{
				symbol = (String) feesApplyToSymbol;
				quote = (LiveQuote) chargesApplyLiveQuotes.get(symbol);
				if (quote == null || !quote.isValidSymbol())
				{
					if (notFilledSymbols == null)
						notFilledSymbols = new ArrayList();
					notFilledSymbols.add(symbol);
				}
				else
				{
					if (filledSymbols == null)
						filledSymbols = new ArrayList();
					filledSymbols.add(symbol);
				}
			}
			addFoundQuotes(filledSymbols, chargesApplyLiveQuotes, listener);
		}

		// We need to add these optionSymbols to any that didn't get a value from Google.
		if (notFilledSymbols != null)
		{
			if (optionSymbols == null)
				optionSymbols = notFilledSymbols;
			else
				optionSymbols.addAll(notFilledSymbols);
		}

		if (optionSymbols != null)
		{
			// YQL is the last stage; symbols it does not fill are only logged, never reported.
			yqlResource.subscribe(optionSymbols, allLiveQuotes);
			LiveQuote quote;
			final Map chargesApplyLiveQuotes = allLiveQuotes.quotes;
			String symbol;
			List filledSymbols = null;
			for (final Object optionSymbol : optionSymbols)
			{
				symbol = (String) optionSymbol;
				quote = (LiveQuote) chargesApplyLiveQuotes.get(symbol);
				// The two log messages tell apart a symbol with no entry at all from one whose
				// entry fails isValidSymbol.
				if (quote == null)
					log.debug("{} : no live quotes at all anywhere.", symbol);
				else
					if (!quote.isValidSymbol())
						log.debug("{} : no live quotes anywhere.", symbol);
					else
					{
						if (filledSymbols == null)
							filledSymbols = new ArrayList();
						filledSymbols.add(symbol);
					}
			}
			addFoundQuotes(filledSymbols, chargesApplyLiveQuotes, listener);
		}

		// Errors from any stage are forwarded one by one after all quotes were delivered; the cast
		// assumes every entry is a FetchException.
		if (allLiveQuotes.hasErrors())
			for (final Object element0 : allLiveQuotes.errors)
				listener.addError((FetchException) element0);
	}

	/**
	 * Delivers quotes in the order of the filled list; a null list means the stage filled nothing,
	 * and a symbol with no map entry is logged instead.
	 */
	private static void addFoundQuotes(final List filledSymbols, final Map quoteMap, final LiveQuoteListener listener)
	{
		if (filledSymbols == null)
			return;
		LiveQuote quote;
		String symbol;
		for (final Object filledSymbol : filledSymbols)
		{
			symbol = (String) filledSymbol;
			quote = (LiveQuote) quoteMap.get(symbol);
			if (quote != null)
				listener.onQuote(quote);
			else
				log.debug("No YF quotes for {}", symbol);
		}
	}

	/**
	 * Returns what startPush reports for the configured mode, start delay and interval; both
	 * numbers must be stored as Integer objects or the casts fail.
	 */
	public final boolean isRunning()
	{
		String mode = (String) config.get(YahooFinanceResourceInfo.mode);
		int pushStartDelay = ((Integer) config.get(YahooFinanceResourceInfo.pushStartDelay)).intValue();
		int pushInterval = ((Integer) config.get(YahooFinanceResourceInfo.pushInterval)).intValue();
		return startPush(mode, pushStartDelay, pushInterval);
	}
}

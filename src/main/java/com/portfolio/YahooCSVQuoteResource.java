package com.portfolio;
import org.apache.commons.httpclient.HttpException;

import com.norlanix.quotes.live.resources.YahooCSVQuoteResourceInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Fetches live quotes from the Yahoo CSV download host over plain HTTP on port 80. Long symbol
 * lists are split into several requests.
 */
public class YahooCSVQuoteResource extends AbstractQuoteFetcher2
{
	private static final Logger log = LoggerFactory.getLogger(YahooCSVQuoteResource.class);

	private final HttpClient httpClient = HttpClientFactory.create();

	public YahooCSVQuoteResource()
	{
		// set DNS name
		this.httpClient.getHostConfiguration().setHost(NumberUtil.getDownloadHost(), 80, "http");
	}

	@Override
	public final void setConfig(final ResourceConfig config)
	{
		super.setConfig(config);

		// Set the socket and connection timeouts
		this.httpClient.getParams().setParameter("http.socket.timeout", config.get(YahooCSVQuoteResourceInfo.soTimeout));
		this.httpClient.getParams().setParameter("http.connection.timeout", config.get(YahooCSVQuoteResourceInfo.connectionTimeout));
	}

	/**
	 * Fetches a Live quote for every symbol and hands off the completed quote to the LiveQuoteListener as soon as it's available
	 */
	@Override
	protected final void fetch(final List symbols, final LiveQuoteListener listener) throws FetchException
	{
		// Lists of up to 150 symbols go out as one request. For 320 symbols the requests cover
		// 0-150, 150-300 and then 300-320.
		if (symbols.size() <= 150)
			fetchBatch(symbols, listener);
		else
		{
			// batch it up
			int i;
			// The strict < leaves the last slice holding 1 to 150 symbols. For exactly 300 symbols
			// this loop runs once and the tail call fetches 150-300.
			for (i = 0; i + 150 < symbols.size(); i += 150)
				fetchBatch(symbols.subList(i, i + 150), listener);
			fetchBatch(symbols.subList(i, symbols.size()), listener);
		}
	}

	/**
	 * Fetch one batch of up to 150 symbols. Handles connections,
	 * parsing, dispatching events, and converting HTTP exceptions into
	 * FetchExceptions.
	 *
	 * @param symbols
	 * @param listener
	 * @throws FetchException
	 */
	private void fetchBatch(final List symbols, final LiveQuoteListener listener) throws FetchException
	{
		// Update our httpClient with the current configuration
		HttpClientFactory.configure(httpClient, this.connectionSettings);

		final String url = NumberUtil.getQuotesCsvPath(fieldMappings, symbols);

		// A null path skips the batch silently: no quotes are sent, no status is dispatched and
		// nothing is thrown.
		if (url == null)
		{
			return;
		}

		final HttpRequest getRequest = new HttpGetRequest(url);
		getRequest.setDefaults();

		try
		{
			log.debug(getRequest.getURI().toString());

			final int resultCode = this.httpClient.executeMethod(getRequest);
			if (resultCode != 200)
			{
				throw new FetchException("Got status code of " + resultCode + " from YahooFinance!");
			}

			final BufferedReader reader = new BufferedReader(new InputStreamReader(getRequest.getResponseBodyAsStream()));

			BaseLiveQuote quote;

			String line = null;
			while ((line = reader.readLine()) != null)
			{
				line = line.trim();
				log.debug("'{}'", line);

				// Each response line becomes one quote. A line with too few fields still reaches
				// the listener as an empty quote; a ticker change drops only its own line.
				try
				{
					quote = parseCsvLine(line);
				}
				catch (final FinanceException e)
				{
					continue;
				}
				listener.onQuote(quote);
			}

			// CONNECTION_OK is sent only after the whole body has been read. A bad status or an
			// I/O failure skips it.
			dispatchAsync(ConnectionState.CONNECTION_OK);
		}
		catch (final HttpException e)
		{
			throw new FetchException(e);

		}
		catch (final IOException e)
		{
			throw new FetchException(e);
		}
		finally
		{
			// Runs after a non-200 status and after exceptions too.
			getRequest.releaseConnection();
		}
	}

	private static BaseLiveQuote parseCsvLine(final String line) throws FinanceException
	{
		final String[] quoteData = NumberUtil.splitCsvLine(line);
		if (quoteData.length < 22)
		{
			log.debug("array length={}", quoteData.length);

			return new BaseLiveQuote();
		}

		// These indices follow fieldMappings order: 0 symbol, 1 name, 2 last trade, 3 and 4 date
		// and time, 5 change, 7 volume, 8 to 13 previous close through ask, and 18 exchange.
		final BaseLiveQuote quote = new BaseLiveQuote(quoteData[0], quoteData[1], quoteData[18], NumberUtil.parseFloat(quoteData[2]),
				NumberUtil.parseDateTime(quoteData[3] + " " + quoteData[4]), Long.MAX_VALUE, NumberUtil.parseFloat(quoteData[5]),
				NumberUtil.parseLong(quoteData[7]), NumberUtil.parseFloat(quoteData[8]), NumberUtil.parseFloat(quoteData[9]), NumberUtil.parseFloat(quoteData[10]),
				NumberUtil.parseFloat(quoteData[11]), NumberUtil.parseFloat(quoteData[12]), Long.MAX_VALUE, NumberUtil.parseFloat(quoteData[13]), Long.MAX_VALUE);

		// "N/A" in the error column means no error. A ticker-change message throws, so that line
		// produces no quote. Any other text marks the quote invalid.
		if (!quoteData[17].equals("N/A"))
		{
			if (quoteData[17].startsWith("Ticker symbol has changed to:"))
			{
				quote.markSymbolChanged();
				throw new FinanceException(quoteData[17]);
			}
			else
				quote.markInvalid();
		}

		/*
		 * Yahoo may split a field into separate tokens (on commas).
		 * If a token is found to be the symbol, the previous group of tokens forms a single field.
		 */

		int index = 19;
		String str = "";

		// Slot 19 holds a repeated symbol. Tokens from 20 onward are joined until the next symbol
		// token and then written back from slot 19. For example, "1","200","IBM","300","IBM","400"
		// gives "1200", "300", "400". The write index never passes i, so the in-place writes are
		// safe.
		for (int i = 20; i < quoteData.length; i++)
		{
			if (quoteData[i].equals(quoteData[0]))
			{
				quoteData[index++] = str;
				str = "";
			}
			else
				str += quoteData[i];
		}

		quoteData[index] = str;

		/*
		 * The symbol is requested again before each size field, so the
		 * rebuilt fields 19 to 21 hold bid size, ask size and last trade size.
		 */
		quote.setBidSize(NumberUtil.parseLong(quoteData[19]));
		quote.setAskSize(NumberUtil.parseLong(quoteData[20]));
		quote.setLastTradeSize(NumberUtil.parseLong(quoteData[21]));

		return quote;
	}

	/**
	 * Columns come back in this order, and parseCsvLine reads them by fixed index. The repeated
	 * "s" entries act as separators that let split size fields be rebuilt. Reordering these
	 * entries breaks both.
	 */
	private static final String[][] fieldMappings =
	{
	{ "s", "symbol" },
	{ "n", "name" },
	{ "l1", "lastTrade" },
	{ "d1", "date" },
	{ "t1", "time" },
	{ "c1", "changePoints" },
	{ "p2", "changePercent" },
	{ "v", "volume" },
	{ "p", "previousClose" },
	{ "o", "open" },
	{ "h", "dayHigh" },
	{ "g", "dayLow" },
	{ "b", "bid" },
	{ "a", "ask" },
	{ "k1", "lastTradeRealTime" },
	{ "c6", "changeRealTime" },
	{ "i", "info" },
	{ "e1", "error" },
	{ "x", "stockExchange" },
	{ "s", "symbol" },
	{ "b6", "bidSize" },
	{ "s", "symbol" },
	{ "a5", "askSize" },
	{ "s", "symbol" },
	{ "k3", "lastTradeSize" } };
}

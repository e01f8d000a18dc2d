/*
 * Fetches live quotes for a batch of symbols with one HTTP GET and hands each returned quote to a
 * LiveQuoteListener. fetch builds the query and a table from Google names back to the caller's
 * symbols. parse reads the body and uses that table to match each returned object, logging and
 * dropping the ones it cannot match. Timeouts come from setConfig, and connection settings are
 * applied before each request.
 */
package com.portfolio;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norlanix.quotes.live.resources.GoogleJSONQuoteResourceInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.URIException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Live quotes from the Google Finance JSON quote server:
 * <code>/finance/info?client=ig&amp;q=EXCH:SYM,SYM</code> answers
 * <code>// [ {"t":"GOOG","e":"NASDAQ","l":"530.00","c":"+1.20","pcls_fix":"528.80",
 * "lt_dts":"2026-12-16T16:00:00Z", "op", "hi", "lo", "vo", "name"} ]</code>, one object per
 * symbol it knows, in request order. Symbols are sent under their Google names (SymbolMappings).
 */
public class GoogleQuoteFetcher extends AbstractQuoteFetcher2
{
	private static final Logger log = LoggerFactory.getLogger(GoogleQuoteFetcher.class);

	private final HttpClient httpClient = HttpClientFactory.create();

	public GoogleQuoteFetcher()
	{
		this.httpClient.getHostConfiguration().setHost("www.google.com", 80, "http");
		this.httpClient.getParams().setParameter("http.useragent", "Mozilla/5.0 (compatible)");
	}

	@Override
	public final void setConfig(final ResourceConfig config)
	{
		super.setConfig(config);
		// Timeouts are read from the resource config each time it is set, replacing the client's
		// previous values.
		this.httpClient.getParams().setParameter("http.socket.timeout", config.get(GoogleJSONQuoteResourceInfo.soTimeout));
		this.httpClient.getParams().setParameter("http.connection.timeout", config.get(GoogleJSONQuoteResourceInfo.connectionTimeout));
	}

	@Override
	protected final void fetch(final List symbols, final LiveQuoteListener listener) throws FetchException
	{
		// Google names (upper case, with and without the exchange) to the symbols asked for.
		final Map bySymbol = new HashMap();
		final StringBuilder q = new StringBuilder();
		for (final Iterator i = symbols.iterator(); i.hasNext();)
		{
			final String symbol = (String) i.next();
			final String googleName = SymbolMappings.toGoogleName(symbol.trim());
			// Both the full name and, after a colon, the bare ticker point back to the caller's
			// symbol: nasdaq:goog gives the keys NASDAQ:GOOG and GOOG. A later symbol with the
			// same key replaces an earlier one.
			bySymbol.put(googleName.toUpperCase(), symbol);
			if (googleName.indexOf(':') != -1)
				bySymbol.put(googleName.substring(googleName.indexOf(':') + 1).toUpperCase(), symbol);
			if (q.length() > 0)
				q.append(',');
			// Names are joined in request order, e.g. A and NASDAQ:B give A,NASDAQ:B, which is
			// URL-encoded as the single q parameter.
			q.append(googleName);
		}

		final HttpRequest request;
		try
		{
			request = new HttpGetRequest("/finance/info?client=ig&q=" + UrlEncoder.encode(q.toString()));
		}
		catch (final URIException e)
		{
			throw new FetchException("Can't encode symbols " + q, e);
		}
		HttpClientFactory.configure(httpClient, this.connectionSettings);
		request.prepare();
		try
		{
			final int status = this.httpClient.execute(request);
			// Google answers 400 when it knows none of the symbols.
			if (status == 400)
				return;
			// FetchException is neither an HttpException nor an IOException, so this one passes
			// the catch clauses below and reaches the caller unchanged.
			if (status != 200)
				throw new FetchException("Got status code of " + status + " from Google Finance!");
			parse(new BufferedReader(new InputStreamReader(request.getContent(), "UTF-8")), bySymbol, listener);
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
			// Runs on every exit, including the early return on 400 and any exception, so the
			// request is released each time.
			request.release();
		}
	}

	/**
	 * Reads the "//"-prefixed JSON array and passes one quote per known object to the listener.
	 */
	static void parse(final BufferedReader reader, final Map bySymbol, final LiveQuoteListener listener) throws IOException, FetchException
	{
		final StringBuilder text = new StringBuilder();
		String line;
		while ((line = reader.readLine()) != null)
			text.append(line).append('\n');
		// The whole body is joined first because the array can span many lines; the leading // is
		// then stripped.
		String json = text.toString().trim();
		if (json.startsWith("//"))
			json = json.substring(2);

		final JsonArray items;
		try
		{
			// Gson throws unchecked exceptions for malformed text or a non-array top level; both
			// become a FetchException that keeps the cause.
			items = JsonParser.parseString(json).getAsJsonArray();
		}
		catch (final RuntimeException e)
		{
			throw new FetchException("Google Finance sent no quote list: " + e.getMessage(), e);
		}

		for (final Iterator i = items.iterator(); i.hasNext();)
		{
			final JsonObject item = ((JsonElement) i.next()).getAsJsonObject();
			final String ticker = text(item, "t");
			final String exchange = text(item, "e");
			// The exchange and ticker together are tried first, then the ticker alone, so GOOG on
			// NASDAQ matches a request made under either key.
			String symbol = (String) bySymbol.get((exchange + ":" + ticker).toUpperCase());
			if (symbol == null)
				symbol = (String) bySymbol.get(ticker.toUpperCase());
			if (symbol == null)
			{
				log.debug("Google sent a quote for {}:{}, which was not asked for.", exchange, ticker);
				continue;
			}
			final String name = item.has("name") ? text(item, "name") : ticker;
			// The fields l, c, vo, pcls_fix, op, hi and lo are parsed from their strings; c loses
			// its plus sign first, so +1.20 reads as 1.20.
			listener.onQuote(new BaseLiveQuote(symbol, name, exchange, NumberUtil.parseFloat(text(item, "l")),
					parseDate(text(item, "lt_dts")), Long.MAX_VALUE, NumberUtil.parseFloat(text(item, "c").replace("+", "")),
					NumberUtil.parseLong(text(item, "vo")), NumberUtil.parseFloat(text(item, "pcls_fix")),
					NumberUtil.parseFloat(text(item, "op")), NumberUtil.parseFloat(text(item, "hi")),
					NumberUtil.parseFloat(text(item, "lo")), Float.MIN_VALUE, Long.MAX_VALUE, Float.MIN_VALUE, Long.MAX_VALUE));
		}
	}

	private static String text(final JsonObject item, final String key)
	{
		final JsonElement value = item.get(key);
		return value == null || value.isJsonNull() ? "" : value.getAsString();
	}

	private static Date parseDate(final String value)
	{
		// A new format on each call, since SimpleDateFormat is not thread-safe; Z is matched as a
		// literal, so UTC is set explicitly.
		final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		try
		{
			return format.parse(value);
		}
		catch (final ParseException e)
		{
			return null;
		}
	}
}

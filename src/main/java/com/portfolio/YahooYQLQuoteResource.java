/*
 * Live-quote fetcher that requests one symbol at a time over HTTP and reads the quote fields out
 * of an XML response by walking sibling elements in a fixed order. fetch skips symbols NumberUtil
 * rejects, sends option symbols to fetchIndexQuote and the rest to fetchQuote, and passes every
 * non-null quote to the listener as it arrives. Both request methods share one HTTP client,
 * reapply connection settings before each request, and parse the response stream before the
 * connection is released. Transport and parse problems become FetchExceptions, which fetch
 * collects so one bad symbol does not stop the rest.
 */
package com.portfolio;
import org.apache.commons.httpclient.HttpException;

import com.norlanix.quotes.live.resources.YahooYQLQuoteResourceInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class YahooYQLQuoteResource extends AbstractQuoteFetcher2
{
	private static final Logger log = LoggerFactory.getLogger(YahooYQLQuoteResource.class);

	/**
	 * Shared by every request; host, user agent and timeouts are set in the constructor and
	 * setConfig, while connection settings are reapplied per request.
	 */
	private final HttpClient     httpClient = HttpClientFactory.create();

	/**
	 * Every request goes to NumberUtil's query host on port 80 over plain HTTP, sent with a fixed
	 * browser user-agent string.
	 */
	public YahooYQLQuoteResource()
	{
		// set DNS name
		this.httpClient.getHostConfiguration().setHost(NumberUtil.getQueryHost(), 80, "http");
		// set user agent
		this.httpClient.getParams().setParameter(
		        "http.useragent",
		        "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 6.1; WOW64; Trident/4.0; SLCC2; .NET CLR 2.0.50727; .NET CLR 3.5.30729; .NET CLR 3.0.30729; Media Center PC 6.0; MDDC)");
	}

	/**
	 * Timeouts come from the YQL info's keys in the given config and are passed through unchanged
	 * as client parameters.
	 */
	@Override
	public final void setConfig(final ResourceConfig config)
	{
		super.setConfig(config);

		// Set the socket and connection timeouts
		this.httpClient.getParams().setParameter("http.socket.timeout", config.get(YahooYQLQuoteResourceInfo.soTimeout));
		this.httpClient.getParams().setParameter("http.connection.timeout", config.get(YahooYQLQuoteResourceInfo.connectionTimeout));
	}

	/**
	 * A failing symbol is logged and the loop continues; after all symbols only the most recent
	 * exception is thrown, so quotes already delivered stand and earlier exceptions are not
	 * reported.
	 */
	@Override
	protected final void fetch(final List symbols, final LiveQuoteListener listener) throws FetchException
	{
		FetchException lastException = null;

		LiveQuote quote = null;
		for (final Object element : symbols)
		{
			final String symbol = (String) element;
			try
			{
				// Symbols NumberUtil rejects are skipped silently, producing neither a quote nor
				// an error.
				if (!NumberUtil.isValidSymbol(symbol))
					continue;
				// Both branches request the same getYqlPath URL and differ only in the parser:
				// option symbols need the layout with strike, expiration and open interest.
				if (NumberUtil.isOptionSymbol(symbol))
				{
					quote = fetchIndexQuote(symbol);
					if (quote != null)
						listener.onQuote(quote);
				}
				else
				{
					quote = fetchQuote(symbol);
					if (quote != null)
						listener.onQuote(quote);
				}
			}
			catch (final FetchException e)
			{
				log.debug("Problem getting quote from YahooFinance for {}", symbol);

				lastException = e;
			}
		}

		if (lastException != null)
			throw lastException;
	}

	/**
	 * Issues a GET for one symbol and parses the body; any status but 200 becomes a
	 * FetchException, e.g. 404 yields "Got status code of 404 from YahooFinance!".
	 */
	private LiveQuote fetchQuote(final String symbol) throws FetchException
	{
		// Update our httpClient with the current configuration
		HttpClientFactory.configure(httpClient, this.connectionSettings);

		final String url = NumberUtil.getYqlPath(symbol);

		final HttpRequest getRequest = new HttpGetRequest(url);
		getRequest.setDefaults();

		try
		{
			final int resultCode = this.httpClient.executeMethod(getRequest);
			if (resultCode != 200)
			{
				throw new FetchException("Got status code of " + resultCode + " from YahooFinance!");
			}

			// The OK state is dispatched once the status check passes and before parsing, so a
			// body that then fails to parse still follows an OK dispatch.
			dispatchAsync(ConnectionState.CONNECTION_OK);

			// Parsing stays inside the try so the body is fully read before finally releases the
			// connection.
			return parseQuote(getRequest.getResponseBodyAsStream(), symbol);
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
			getRequest.releaseConnection();
		}
	}

	/**
	 * Same request steps as fetchQuote, with parseIndexQuote reading the option layout.
	 */
	private LiveQuote fetchIndexQuote(final String symbol) throws FetchException
	{
		// Update our httpClient with the current configuration
		HttpClientFactory.configure(httpClient, this.connectionSettings);

		final String url = NumberUtil.getYqlPath(symbol);

		final HttpRequest getRequest = new HttpGetRequest(url);
		getRequest.setDefaults();

		try
		{
			final int resultCode = this.httpClient.executeMethod(getRequest);
			if (resultCode != 200)
			{
				throw new FetchException("Got status code of " + resultCode + " from YahooFinance!");
			}

			dispatchAsync(ConnectionState.CONNECTION_OK);

			return parseIndexQuote(getRequest.getResponseBodyAsStream(), symbol);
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
			getRequest.releaseConnection();
		}
	}

	/**
	 * Walks the children of the first results element as a fixed sequence: name, optional exchange
	 * span, last trade, time, change, previous close, open, then bid and ask or, for symbols
	 * starting with '^', the day's range. A shape mismatch such as a missing sibling, a
	 * non-element node or a field without its separator raises a runtime exception that the last
	 * catch wraps into a FetchException.
	 */
	private static LiveQuote parseQuote(final InputStream in, final String symbol) throws FetchException
	{
		// The symbol is set first so that even an invalid quote returned early still carries it.
		final BaseLiveQuote returnQuote = new BaseLiveQuote();

		returnQuote.setSymbol(symbol);

		try
		{
			final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Do not resolve external entities
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			final DocumentBuilder db = dbf.newDocumentBuilder();
			final Document doc = db.parse(in);

			Element ele = doc.getDocumentElement();
			// The first child is cast to Element, so a text node there fails the cast; an empty
			// results element yields an invalid quote instead of an error.
			ele = (Element) findResultsNode(ele).getFirstChild();

			if (ele == null)
			{
				log.debug("No sub-elements of results found for '{}'", symbol);
				returnQuote.markInvalid();
				return returnQuote;
			}

			// The first line of the first element is the name.
			final String[] firstChildSplit = ele.getTextContent().split("\n");
			String name = firstChildSplit[0].trim();
			returnQuote.setName(name);

			// A name element with nothing after it is returned as an invalid quote holding only
			// symbol and name.
			ele = (Element) ele.getNextSibling();

			// If the symbol was acquired or otherwise changed.
			if (ele == null)
			{
				log.debug("Only elements are name and symbol for '{}'. Symbol changed?", symbol);
				returnQuote.markInvalid();
				return returnQuote;
			}

			// Exchange
			if (ele.getNodeName().equals("span"))
			{
				final String stockExchange = ele.getTextContent();
				final int end = stockExchange.indexOf(":");
				// Takes the text from the second character up to the first colon, e.g. "(XYZ:
				// ABC)" gives "XYZ"; without a colon indexOf returns -1 and substring throws.
				returnQuote.setExchange(stockExchange.substring(1, end));

				ele = (Element) ele.getNextSibling();
			}

			// Last Trade
			returnQuote.setLastTrade(NumberUtil.parseFloat(ele.getTextContent().trim()));
			// Moves to the time element, whose whitespace is removed before parseTime, e.g. "4:00
			// PM" becomes "4:00PM".
			ele = (Element) ele.getNextSibling();

			// Last Trade Date;
			returnQuote.setLastTradeDate(NumberUtil.parseTime(ele.getTextContent().trim().replaceAll("\\s+", "")));
			ele = (Element) ele.getNextSibling();

			// Change
			final Element strong = (Element) ele.getElementsByTagName("strong").item(0);

			// Only the first strong element inside the change element is read; if there is none,
			// item(0) is null and this line throws.
			final Node classNode = strong.getAttributes().getNamedItem("class");
			float multiplier = 1.0f;
			// A class attribute containing "down" flips the sign, e.g. text "1.25" with class
			// "down_r" gives -1.25; without a class attribute the change stays positive.
			if ((classNode != null) && (classNode.getTextContent().indexOf("down") != -1))
				multiplier = -1.0f;

			returnQuote.setChangePoints(multiplier * NumberUtil.parseFloat(strong.getTextContent().trim())); // Change
			ele = (Element) ele.getNextSibling();

			// Previous Close
			returnQuote.setPreviousClose(NumberUtil.parseFloat(ele.getTextContent().trim()));
			ele = (Element) ele.getNextSibling();

			// Open
			returnQuote.setOpen(NumberUtil.parseFloat(ele.getTextContent().trim()));
			ele = (Element) ele.getNextSibling();

			// Bid / Ask, or the day's range for indices
			String[] parts;

			// Index symbols have the day's range where others have bid, e.g. "10.5 - 11.2" becomes
			// "10.5-11.2", giving low 10.5 and high 11.2; bid, ask, sizes and volume stay unset
			// for them.
			if (symbol.startsWith("^"))
			{
				parts = ele.getTextContent().trim().replaceAll("\\s+", "").split("-");
				returnQuote.setDayHigh(NumberUtil.parseFloat(parts[1]));
				returnQuote.setDayLow(NumberUtil.parseFloat(parts[0]));
			}
			else
			{
				// e.g. "12.50 x 300" becomes "12.50x300", giving bid 12.50 and bid size 300;
				// without an "x" only the price is set.
				parts = ele.getTextContent().trim().replaceAll("\\s+", "").split("x");
				returnQuote.setBid(NumberUtil.parseFloat(parts[0]));
				if (parts.length > 1)
				{
					returnQuote.setBidSize(NumberUtil.parseLong(parts[1]));
				}

				ele = (Element) ele.getNextSibling();

				parts = ele.getTextContent().trim().replaceAll("\\s+", "").split("x");
				returnQuote.setAsk(NumberUtil.parseFloat(parts[0]));
				if (parts.length > 1)
				{
					returnQuote.setAskSize(NumberUtil.parseLong(parts[1]));
				}

				ele = (Element) ele.getNextSibling();
				// If nothing follows ask, the day's range and volume stay unset; otherwise the
				// element right after ask is skipped before the range is read.
				if (ele != null)
				{

					// Day's Range
					ele = (Element) ele.getNextSibling();

					parts = ele.getTextContent().trim().replaceAll("\\s+", "").split("-");
					returnQuote.setDayHigh(NumberUtil.parseFloat(parts[1]));
					returnQuote.setDayLow(NumberUtil.parseFloat(parts[0]));

					// 52 weeks, usually.
					ele = (Element) ele.getNextSibling();

					// Volume
					ele = (Element) ele.getNextSibling();

					// Thousands separators are dropped first, e.g. "1,234,567" parses as 1234567.
					returnQuote.setVolume(NumberUtil.parseLong(ele.getTextContent().trim().replace(",", "")));
				}
			}
		}
		catch (final ParserConfigurationException e)
		{
			throw new FetchException(e);
		}
		catch (final SAXException e)
		{
			throw new FetchException(e);
		}
		catch (final IOException e)
		{
			throw new FetchException(e);
		}
		catch (final Throwable t)
		{
			throw new FetchException(t);
		}

		return returnQuote;
	}

	/**
	 * Reads the option layout as a fixed chain of sibling elements with no early exit after the
	 * name, so every field from last trade through expiration must be present. Unlike parseQuote,
	 * only Exceptions are wrapped here; Errors pass through unchanged.
	 */
	private static LiveQuote parseIndexQuote(final InputStream in, final String symbol) throws FetchException
	{

		final BaseLiveQuote returnQuote = new BaseLiveQuote();

		returnQuote.setSymbol(symbol);

		try
		{
			final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Do not resolve external entities
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			final DocumentBuilder db = dbf.newDocumentBuilder();
			final Document doc = db.parse(in);

			Element ele = doc.getDocumentElement();
			ele = (Element) findResultsNode(ele).getFirstChild();
			if (ele == null)
			{
				log.debug("No sub-elements of results found for symbol, '{}'", symbol);
				returnQuote.markInvalid();
				return returnQuote;
			}

			// Name is the first line of the first element.
			final String[] firstChildSplit = ele.getTextContent().split("\n");
			String name = firstChildSplit[0].trim();
			returnQuote.setName(name);

			// With no element after the name, the getNodeName call below throws, so the failure
			// becomes a FetchException rather than an invalid quote.
			ele = (Element) ele.getNextSibling();

			// Exchange
			if (ele.getNodeName().equals("span"))
			{
				final String stockExchange = ele.getTextContent();
				final int end = stockExchange.indexOf(":");
				returnQuote.setExchange(stockExchange.substring(1, end));

				ele = (Element) ele.getNextSibling();
			}

			// Last Trade
			returnQuote.setLastTrade(NumberUtil.parseFloat(ele.getTextContent().trim()));
			ele = (Element) ele.getNextSibling();

			// Last Trade Date;
			returnQuote.setLastTradeDate(NumberUtil.parseTime(ele.getTextContent().trim().replaceAll("\\s+", "")));
			ele = (Element) ele.getNextSibling();

			// Change
			final Element strong = (Element) ele.getElementsByTagName("strong").item(0);

			Node tempNode = strong.getAttributes().getNamedItem("class");
			float multiplier = 1.0f;
			if ((tempNode != null) && (tempNode.getTextContent().indexOf("down") != -1))
				multiplier = -1.0f;

			returnQuote.setChangePoints(multiplier * NumberUtil.parseFloat(strong.getTextContent().trim())); // Change

			ele = (Element) ele.getNextSibling();

			// Previous Close
			returnQuote.setPreviousClose(NumberUtil.parseFloat(ele.getTextContent().trim()));
			ele = (Element) ele.getNextSibling();

			// Open
			returnQuote.setOpen(NumberUtil.parseFloat(ele.getTextContent().trim()));
			ele = (Element) ele.getNextSibling();

			// Bid
			returnQuote.setBid(NumberUtil.parseFloat(ele.getTextContent().trim()));
			ele = (Element) ele.getNextSibling();

			// Ask
			returnQuote.setAsk(NumberUtil.parseFloat(ele.getTextContent().trim()));
			ele = (Element) ele.getNextSibling();

			// Day's Range
			String[] parts = ele.getTextContent().trim().replaceAll("\\s+", "").split("-");
			// The text before "-" is the low and the part after it the high; the contract range
			// below is split the same way.
			returnQuote.setDayHigh(NumberUtil.parseFloat(parts[1]));
			returnQuote.setDayLow(NumberUtil.parseFloat(parts[0]));
			ele = (Element) ele.getNextSibling();

			// Contract high / low
			parts = ele.getTextContent().trim().replaceAll("\\s+", "").split("-");
			returnQuote.setContractHigh(NumberUtil.parseFloat(parts[1]));
			returnQuote.setContractLow(NumberUtil.parseFloat(parts[0]));
			ele = (Element) ele.getNextSibling();

			// Volume
			returnQuote.setVolume(NumberUtil.parseLong(ele.getTextContent().trim().replace(",", "")));
			ele = (Element) ele.getNextSibling();

			// Open Interest
			returnQuote.setOpenInterest(NumberUtil.parseLong(ele.getTextContent().trim().replace(",", "")));
			ele = (Element) ele.getNextSibling();

			// Strike
			returnQuote.setStrike(NumberUtil.parseFloat(ele.getTextContent().trim()));
			ele = (Element) ele.getNextSibling();

			// Expiration
			returnQuote.setExpirationDate(NumberUtil.parseDate(ele.getTextContent().trim()));
		}
		catch (final ParserConfigurationException e)
		{
			throw new FetchException(e);
		}
		catch (final SAXException e)
		{
			throw new FetchException(e);
		}
		catch (final IOException e)
		{
			throw new FetchException(e);
		}
		catch (final Exception e)
		{
			throw new FetchException(e);
		}

		return returnQuote;
	}

	/**
	 * Searches the root's descendants in document order and returns the first element named
	 * results; without one it throws a FetchException, which parseQuote's final catch wraps in a
	 * further FetchException.
	 */
	private static Node findResultsNode(final Element root) throws FetchException
	{
		final NodeList resultsNodes = root.getElementsByTagName("results");
		if (resultsNodes.getLength() > 0)
		{
			final Node result = resultsNodes.item(0);
			if (result != null)
				return result;
			else
				throw new FetchException("No results element found.");
		}
		else
			throw new FetchException("No results element found.");
	}
}

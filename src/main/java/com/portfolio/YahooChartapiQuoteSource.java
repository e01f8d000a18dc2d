package com.portfolio;
import org.apache.commons.httpclient.URIException;
import org.apache.commons.httpclient.HttpException;

import com.norlanix.quotes.historical.resources.YahooChartapiHistoricalQuoteResourceInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements support for Yahoo Finance (ChartAPI).
 * 
 */
public class YahooChartapiQuoteSource extends AbstractHistoricalQuoteSource
{
	private static final Logger log
		= LoggerFactory.getLogger(YahooChartapiQuoteSource.class);
	
	private static final Pattern commaPattern = Pattern.compile(",");
	private static final SimpleDateFormat chartDateFormat = new SimpleDateFormat("yyyyMMdd");
	
    private final HttpClient httpClient = HttpClientFactory.create();
    
	/**
     * Creates an instance of this historical quote provider.
     */
	public YahooChartapiQuoteSource()
	{
        httpClient.getParams().setParameter("http.useragent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 6.1; WOW64; Trident/4.0; SLCC2; .NET CLR 2.0.50727; .NET CLR 3.5.30729; .NET CLR 3.0.30729; Media Center PC 6.0; MDDC)");
        httpClient.getSchemeRegistry().register("chartapi.finance.yahoo.com", 80, "http");
	}
	
	@Override
	public final void setConfig(ResourceConfig config)
	{
		super.setConfig(config);
        httpClient.getParams().setParameter("http.socket.timeout", config.get(YahooChartapiHistoricalQuoteResourceInfo.soTimeout));
        httpClient.getParams().setParameter("http.connection.timeout", config.get(YahooChartapiHistoricalQuoteResourceInfo.connectionTimeout));
	}

	@Override
	protected final void loadQuotes(String symbol, Date startDate,
			Date endDate, TransactionHandler handler) throws FetchException
	{
		Calendar startDateCaledar;
		Calendar endDateCaledar;
		/* Example:
		/instrument/1.0/msft/chartdata;type=quote;ys=2011;yz=2/csv/

		Company-Name: Microsoft Corporation
		Exchange-Name: NGM
		Unit: KIND:PERCENT CURRENCY:USD SCALE:0
		Timezone: EDT
		Gmtoffset: -14400
		previous_close: 25.089901
		first-trade: 19860313
		Currency: USD
		Symbol: MSFT
		Type: Company
		Date,"Close","High","Low","Open","Volume"
		20110103,25.175199,25.177200,24.920000,25.119499,64535400
		20110104,25.009701,25.290001,24.950899,25.219601,59450200
		...
		*/
		endDateCaledar = Calendar.getInstance();
		endDateCaledar.setTime(endDate);
		startDateCaledar = Calendar.getInstance();
		startDateCaledar.setTime(startDate);
		
		// Only calendar years are compared. For example, start 2009-12-31 and end 2011-01-01
		// differ by 2, so a single request is made.
		if (endDateCaledar.get(Calendar.YEAR)
				- startDateCaledar.get(Calendar.YEAR) <= 2)
		{
			fetchRange(symbol, startDate, endDate, handler);
		}
		else
		{
			/* Make first request just 2 years back and then look for first date. */
			endDateCaledar.add(Calendar.YEAR, -2);
			endDateCaledar.set(Calendar.MONTH, 0);
			endDateCaledar.set(Calendar.DAY_OF_MONTH, 1);
			Date firstDate = fetchRange(symbol, endDateCaledar.getTime(), endDate, handler);
			Calendar firstDateCalendar = Calendar.getInstance();
			firstDateCalendar.setTime(firstDate != null ? firstDate : startDate);

			/* Now continue the real fetching, but don't yet go all the way back. */
			endDateCaledar.add(Calendar.YEAR, -1);
			endDateCaledar.set(Calendar.MONTH, 11);
			endDateCaledar.set(Calendar.DAY_OF_MONTH, 31);
			Date newEndDate = endDateCaledar.getTime();
			// If trading began in a later year than the requested start, fetching begins at the
			// first-trade date. Earlier years would have no quotes.
			if (firstDateCalendar.get(Calendar.YEAR) > startDateCaledar.get(Calendar.YEAR))
			{
				startDateCaledar = firstDateCalendar;
				startDate = firstDateCalendar.getTime();
			}
			// Each pass moves the start to Jan 1, three years later. For example, a start in 2005
			// with end year 2012 requests 2005, 2008 and 2011, then stops at 2014. Every pass
			// filters its lines to startDate..newEndDate.
			while (startDateCaledar.get(Calendar.YEAR)
					<= endDateCaledar.get(Calendar.YEAR))
			{
				fetchRange(symbol, startDate, newEndDate, handler);
				startDateCaledar.add(Calendar.YEAR, 3);
				startDateCaledar.set(Calendar.MONTH, 0);
				startDateCaledar.set(Calendar.DAY_OF_MONTH, 1);
				startDate = startDateCaledar.getTime();
			}
		}
	}

	/**
	 * Fetch quotes for given dates.
	 * @param symbol
	 * @param startDate
	 * @param endDate
	 * @param handler
	 * @return first-trade date from the response.
	 */
	private Date fetchRange(String symbol, Date startDate, Date endDate,
			TransactionHandler handler) throws FetchException
	{
		HttpClientFactory.configure(httpClient, connectionSettings);
		// The URL carries only the symbol and the start year. The end date takes effect only when
		// lines are filtered during parsing.
		String pathValue = buildChartUrl(symbol, startDate);
		HttpRequest request = new HttpGetRequest(pathValue);
		request.prepare();
        try
        {
	    	log.debug(request.getURI().toString());
	    	int status = httpClient.execute(request);
	    	if (status == 404)
	    	{
	    		throw new UnknownSymbolException("Got status code of 404 from YahooFinance CharAPI for "
		    				+ symbol);
	    	}
	    	else if (status != 200)
    		{
	    		throw new FetchException("Got status code of " + status
	    				+ " from YahooFinance ChartAPI for " + symbol);
    		}
	    	
	    	// Returns the first-trade date, which is null if the response has none.
	    	return parseChartResponse(symbol, startDate, endDate,
	    			new BufferedReader(new InputStreamReader(request.getContent())),
	    			handler);
	    }
	    catch (HttpException hp)
	    {
	    	throw new FetchException(hp);
	    }
        catch (IOException e)
	    {
            throw new FetchException(e);
	    }
        finally
        {
        	request.release();
        }
	}

	/**
	 * Reads the response and sends the quotes within the given dates to the
	 * handler.
	 * @param symbol
	 * @param startDate
	 * @param endDate
	 * @param reader
	 * @param handler
	 * @return first-trade date from the response, or null if not found
	 * @throws FetchException
	 */
	private static Date parseChartResponse(String symbol, Date startDate,
			Date endDate, BufferedReader reader,
			TransactionHandler handler) throws FetchException
	{
		// get events, write, etc
		/*
		errorid: 2
		message: code Could not get quotes from DB
		*/
		/*
		Company-Name: Microsoft Corporation
		Exchange-Name: NGM
		Unit: KIND:PERCENT CURRENCY:USD SCALE:0
		Timezone: EDT
		Gmtoffset: -14400
		previous_close: 25.089901
		first-trade: 19860313
		Currency: USD
		Symbol: MSFT
		Type: Company
		Date,"Close","High","Low","Open","Volume"
		20110103,25.175199,25.177200,24.920000,25.119499,64535400
		20110104,25.009701,25.290001,24.950899,25.219601,59450200
		20110105,25.799101,25.990000,25.719601,25.769400,115349800
		...
		*/
		Date firstDate = null;
		try
		{
			// Lines are consumed up to the first-trade line. If there is none, the whole stream is
			// read and null is returned, and then no quote lines remain.
			firstDate = readFirstTradeDate(symbol, reader);
		}
		catch (IOException e)
		{
			throw new FetchException(
					"Problem getting first-date from reponse for symbol, " + symbol, e);
		}
		String line;
		try
		{
			// The returned line is the column heading (Date,"Close",...), since it has no colon.
			// Its date field fails to parse, so parseChartLine skips it.
			line = skipHeaderLines(reader);
		}
		catch (IOException e)
		{
    		throw new FetchException("Problem getting first quote line from reponse for symbol, "
    				+ symbol, e);
		}
    	// Null here means no line followed the header lines. This includes a stream already fully
    	// read by the first-trade search.
    	if (line == null)
    	{
    		throw new UnknownSymbolException("No quotes found in response from YF ChartAPI for symbol, " + symbol);
    	}
    	else
    	{
		    try
		    {
		        for (; line != null; line=reader.readLine())
				{
					String s = line.trim();
					if (!s.equals(""))
					{
						parseChartLine(symbol, startDate, endDate, s, handler);
					}
				}
				
				return firstDate;
		    }
		    catch (IOException e)
		    {
		    	throw new FetchException("Problem reading quote lines from response for symbol, " + symbol, e);
		    }
    	}
	}

	/**
	 * @param symbol
	 * @param startDate
	 * @param endDate
	 * @param s
	 * @param handler
	 */
	private static boolean parseChartLine(String symbol, Date startDate, Date endDate,
			String s, TransactionHandler handler)
	{
		String[] parts = commaPattern.split(s);
		// Expected fields are date, close, high, low, open, volume. Any other count is skipped.
		if (parts.length != 6)
		{
			log.debug("Ignoring badly formatted line ({}): '{}'", symbol, s);
			return false;
		}
		else
		{
			Date date;
			try
			{
				synchronized (chartDateFormat) { date = chartDateFormat.parse(parts[0]); }
			}
			catch (ParseException e)
			{
				log.debug("Ignoring line ({}) with incompatible date format: '{}'",
						symbol, s);
				return false;
			}
			Calendar quoteCalendar = Calendar.getInstance();
			quoteCalendar.setTime(date);
			Calendar startCalendar = Calendar.getInstance();
			startCalendar.setTime(startDate);
			// A line outside the start or end date returns false without logging.
			if (DateProvider.isOnOrAfter(quoteCalendar, startCalendar))
			{
				Calendar endCalendar = Calendar.getInstance();
				endCalendar.setTime(endDate);
				if (DateProvider.isOnOrBefore(quoteCalendar, endCalendar))
				{
					try
					{
						// Call back with parsed values
						// s="20110105,25.799101,25.990000,25.719601,25.769400,115349800"
						handler.handleQuote(symbol, date, 
								Float.valueOf(parts[4]), // open
								Float.valueOf(parts[2]), // high
								Float.valueOf(parts[3]), // low
								Float.valueOf(parts[1]), // close
								Long.valueOf(parts[5]), // volume
								Float.valueOf(parts[1])); // adj close
						return true;
					}
					catch (NumberFormatException e)
					{
						log.debug("Ignoring line ({}) with incompatible number format: '{}'", symbol, s);
					}
				}
			}
		}
		return false;
	}

	
	/**
	 * Reads through given reader and returns the first-trade date, or null if
	 * nothing is found.
	 * @param symbol the string symbol used for this request
	 * @param reader to read the quote data from
	 * @return first-trade date from response, or null if not found
	 * @throws FetchException when an errorid is received; unknown symbol
	 * exception for errorid 2
	 * @throws IOException 
	 */
	private static Date readFirstTradeDate(String symbol, BufferedReader reader)
			throws FetchException, IOException
	{
		Date firstTradeDate;
		String line;
		line = reader.readLine();
		while (line != null)
		{
			// Error lines turn into exceptions right away, so no quotes are read from such a
			// response.
			if (line.startsWith("errorid:"))
			{
				String errorid = line.substring(line.indexOf(":") + 1).trim();
				if (errorid.equals("2"))
				{
					throw new UnknownSymbolException("Could not get quotes from YF ChartAPI for symbol, " + symbol);
				}
				else
				{
					throw new FetchException("Problem getting quote data from YF ChartAPI for symbol, "
							+ symbol + ": errorid=" + errorid);
				}
			}
			else if (line.startsWith("first-trade:"))
			{
				String firstTradeDateString = line.substring(line.indexOf(":") + 1);
				try
				{
					synchronized (chartDateFormat) { firstTradeDate = chartDateFormat.parse(firstTradeDateString); }
					return firstTradeDate;
				}
				catch (ParseException e)
				{
					// An unparsable first-trade date gives null without reading further lines.
					log.error("Could not parse first-trade date: '{}'", firstTradeDateString);
					return null;
				}
			}
			line = reader.readLine();
		}
		return null;
	}

	/**
	 * Skip header lines and position reader to first quote line.
	 * @param reader to skip lines on
	 * @return first quote line (csv formatted) after skipping or null if none
	 * @throws IOException
	 */
	private static String skipHeaderLines(BufferedReader reader)
			throws IOException
	{
		String line;
		for (line = reader.readLine(); line != null; line = reader.readLine())
		{
			// Header lines are recognised only by containing a colon. The first line without one
			// ends the skip and is returned.
			if (line.indexOf(":") == -1)
			{
				// no longer reading header lines.
				break;
			}
		}
		return line;
	}
	
	/**
	 * Builds the URL for YF ChartAPI for given symbol and date.
	 * @param symbol to build URL for
	 * @param date to build URL for
	 * @return Url formatted with symbol and year for given parameters.
	 */
	private static String buildChartUrl(String symbol, Date date)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		
		// The symbol is lower-cased and URL-encoded. If encoding fails, the lower-cased symbol is
		// used as it is.
		String symbolLower = symbol.toLowerCase();
		try
		{
			symbolLower = UrlEncoder.encode(symbolLower.toLowerCase());
		}
		catch (URIException e)
		{
			; /* leave untouched */
		}
		// For example, "MSFT" with a date in 2011 gives
		// "/instrument/1.0/msft/chartdata;type=quote;ys=2011;yz=2/csv/".
		return "/instrument/1.0/" + symbolLower + "/chartdata;type=quote;ys="
				+ calendar.get(Calendar.YEAR) + ";yz=2/csv/";
	}
	
}

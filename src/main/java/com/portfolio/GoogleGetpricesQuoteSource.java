package com.portfolio;
import org.joda.time.DateTimeZone;
import org.joda.time.Days;
import org.apache.commons.httpclient.HttpException;

import org.jfree.data.time.Day;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.regex.Pattern;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements support for Google Finance (getprices).
 * 
 */
public class GoogleGetpricesQuoteSource extends AbstractHistoricalQuoteSource
{
	/**
	 * Shared by all instances of this source; every message goes through the Logger from
	 * LoggerFactory.
	 */
	private static final Logger log
		= LoggerFactory.getLogger(GoogleGetpricesQuoteSource.class);
	
	private static final Pattern commaPattern = Pattern.compile(",");
	
    /**
     * Each source instance owns its own client, so the user agent and host registration below
     * apply only to this source.
     */
    private final HttpClient httpClient = HttpClientFactory.create();
    
	/**
     * Creates an instance of this historical quote provider.
     */
	public GoogleGetpricesQuoteSource()
	{
        httpClient.getParams().setParameter("http.useragent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 6.1; WOW64; Trident/4.0; SLCC2; .NET CLR 2.0.50727; .NET CLR 3.5.30729; .NET CLR 3.0.30729; Media Center PC 6.0; MDDC)");
        httpClient.getSchemeRegistry().register("www.google.com", 80, "http");
	}
	
	@Override
	protected final void loadQuotes(String symbol, Date startDate,
			Date endDate, TransactionHandler handler) throws FetchException
	{
		DateValue startDateValue = new DateValue(startDate);
		DateValue endDateValue = new DateValue(endDate);
		// Resource settings are applied to the client on every load, not once in the constructor.
		HttpClientFactory.configure(httpClient, connectionSettings);
		
		DateValue minDate = startDateValue;
		String yahooSymbol = SymbolMappings.toYahooName(symbol);
		String symbolParam;
		String exchangeParam;
		// A symbol of the form "EXCHANGE:SYMBOL" is split into two query parameters. For example,
		// "NASDAQ:MSFT" gives q=MSFT and x=NASDAQ. A symbol without a colon sends no x parameter.
		int colonIndex = yahooSymbol.indexOf(":");
		if (colonIndex == -1)
		{
			symbolParam = "q=" + yahooSymbol;
			exchangeParam = "";
		}
		else
		{
			symbolParam = "q=" + yahooSymbol.substring(colonIndex + 1);
			exchangeParam = "&x=" + yahooSymbol.substring(0, colonIndex);
		}
		DateValue nowDate = new DateValue();
		// The period is sized from the start date up to now, not up to the end date. Quotes after
		// the end date are dropped while parsing.
		int days = Days.daysBetween(minDate, nowDate).getDays();
		String pathValue = "/finance/getprices"
			+ "?" + symbolParam
			+ exchangeParam
			+ "&i=86400"
			+ "&p=" + (days + 1) + "d"
			+ "&f=d,c,v,o,h,l"
			+ "&df=cpct"
			+ "&auto=1"
			+ "&ts=" + nowDate.getTime();
		HttpRequest request = new HttpGetRequest(pathValue);
		request.prepare();
	    try
	    {
	    	log.debug(request.getURI().toString());
	    	int status = httpClient.execute(request);
	    	// This check must come before the != 200 check. Every status of 400 or above is
	    	// reported as an unknown symbol, and any other non-200 status as a general fetch
	    	// failure.
	    	if (status >= 400)
	    	{
	    		throw new UnknownSymbolException("Got status code (unknown symbol) of " + status
    					+ " from Google Finance for " + symbol);
	    	}
	    	else if (status != 200)
    		{
	    		throw new FetchException("Got status code of " + status
	    				+ " from Google Finance for " + symbol);
    		}
	    	
	    	parseQuotes(symbol,
	    			startDateValue, endDateValue,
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
        	// Runs on every path, including parse failures and unknown-symbol exceptions.
        	request.release();
        }
	}

	/**
	 * Do the actual work of getting values from given buffered reader and submit
	 * them to given transaction handler.
	 * @param symbol
	 * @param startDateValue
	 * @param endDateValue
	 * @param reader
	 * @param handler
	 * @throws FetchException
	 */
	private static void parseQuotes(String symbol, DateValue startDateValue,
			DateValue endDateValue, BufferedReader reader, TransactionHandler handler)
			throws FetchException
	{
		// read lines, grabbing data
		DateTimeZone tzOffset = findTimezone(reader);
		// findTimezone consumes lines up to and including the first TIMEZONE_OFFSET line. A
		// response without one is treated as having no data for the symbol.
		if (tzOffset == null)
		{
			throw new UnknownSymbolException("Quote data not available from Google getprices for "
					+ symbol);
		}
		String line;
		DateValue baseDate = null;
		try
		{
			line = reader.readLine();
		}
		catch (IOException e)
		{
			throw new FetchException("Problem reading data from response.", e);
		}
	    try
	    {
	        for (; line != null; line=reader.readLine())
	        {
	        	String s = line.trim();
	        	if (!s.equals(""))
	        	{
	        		DateTimeZone timezoneOffset = parseTimezoneLine(s);
	        		// TIMEZONE_OFFSET lines can also appear among the data rows. They are skipped
	        		// here, and only other lines are passed on as quotes.
	        		if (timezoneOffset == null)
	        		{
	        			baseDate = parseQuoteLine(symbol, startDateValue, endDateValue,
	        					s, baseDate, tzOffset, handler);
	        		}
	        	}
	        }
	    }
	    catch (IOException e)
	    {
	    	throw new FetchException("Problem reading quote lines from response for symbol, " + symbol, e);
	    }
	}

	/**
	 * 
	 * @param symbol
	 * @param startDateValue
	 * @param endDateValue
	 * @param line
	 * @param baseDate
	 * @param handler
	 * @return base date to be used for subsequent calls to this method.
	 */
	private static DateValue parseQuoteLine(String symbol, DateValue startDateValue, DateValue endDateValue,
			String line, DateValue baseDate, DateTimeZone utcOffset, TransactionHandler handler)
	{
		String[] parts = commaPattern.split(line);
		// Header lines and rows without exactly six fields are skipped, and the current base date
		// is kept for later rows.
		if (parts.length != 6)
		{
			log.debug("Ignoring badly formatted line ({}): '{}'", symbol, line);
			return baseDate;
		}
		else
		{
			DateValue dateValue;
			// A row starting with "a" holds absolute Unix seconds and becomes the new base. Other
			// rows are day offsets from the last base. For example, base "a1300000000" with a row
			// "3" gives 1300000000000 + 3 * 86400000 ms. An offset row therefore needs an earlier
			// "a" row in the same response.
			if (parts[0].startsWith("a"))
			{
				baseDate = new DateValue(Long.valueOf(parts[0].substring(1)) * 1000L, utcOffset);
				dateValue = baseDate;
			}
			else
			{
				// offset in days from the base date
				dateValue = new DateValue(baseDate.getTime()
						+ Long.valueOf(parts[0]) * 86400000L, utcOffset);
			}
			Day quoteDayKey = dateValue.getDay();
			Day startDayKey = startDateValue.getDay();
			Day endDayKey = endDateValue.getDay(); 
			// A quote is kept only if its day is within both bounds, inclusive, compared by day
			// rather than time.
			if (startDayKey.compareTo(quoteDayKey) <= 0
					&& endDayKey.compareTo(quoteDayKey) >= 0)
			{
				// Only parse errors in the price and volume fields are caught here. A non-numeric
				// first field throws before this point. Close is passed twice, as close and as
				// adjusted close.
				try
				{
					// Call back with parsed values
					handler.handleQuote(symbol, dateValue.toDate(),
							Float.valueOf(parts[4]), // open
							Float.valueOf(parts[2]), // high
							Float.valueOf(parts[3]), // low
							Float.valueOf(parts[1]), // close
							Long.valueOf(parts[5]), // volume
							Float.valueOf(parts[1])); // adj close
				}
				catch (NumberFormatException e)
				{
					log.debug("Ignoring line ({}) with incompatible number format: '{}'", symbol, line);
				}
			}
		}
		return baseDate;
	}

	/**
	 * Get utc-offset from reader, reader pointing to first line of data within
	 * TIMEZONE_OFFSET section (if there is one).
	 * @param reader read from first line
	 * @return null if no timezone specific data is available.
	 * @throws FetchException 
	 */
	private static DateTimeZone findTimezone(BufferedReader reader) throws FetchException
	{
		try
		{
			String line;
			DateTimeZone timezoneOffset;
			for (line=reader.readLine(); line != null; line=reader.readLine())
	        {
				if ((timezoneOffset = parseTimezoneLine(line)) != null)
				{
					return timezoneOffset;
				}
	        }
		}
		catch (IOException e)
		{
			throw new FetchException("Problem reading data from response.", e);
		}
		return null;
	}

	/**
	 * Get utc-offset if it's set via given line; null otherwise.
	 * @param s to be parsed; line from response. 
	 * @return the DateTimeZone; null if not set.
	 */
	private static DateTimeZone parseTimezoneLine(String s)
	{
		DateTimeZone utcOffset = null;
		// The value after the first '=' is read as minutes and split into hours and minutes. For
		// example, -300 gives -5 h 0 min, and 330 gives 5 h 30 min. A negative value keeps its
		// sign in both parts, because Java's % keeps the sign. A non-numeric value throws
		// NumberFormatException.
		if (s.indexOf("TIMEZONE_OFFSET=") != -1)
		{
			String offsetValue = s.substring(s.indexOf("=") + 1);
			int minuteOffset = Integer.valueOf(offsetValue);
			utcOffset = DateTimeZone.forOffsetHoursMinutes(minuteOffset/60, minuteOffset % 60);
		}
		return utcOffset;
	}
	
}

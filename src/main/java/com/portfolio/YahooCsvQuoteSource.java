package com.portfolio;
import org.apache.commons.httpclient.URIException;
import org.apache.commons.httpclient.HttpException;

import com.norlanix.quotes.historical.resources.YahooCSVHistoricalQuoteResourceInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements support for Yahoo Finance (CSV).
 * 
 */
public class YahooCsvQuoteSource extends AbstractHistoricalQuoteSource
{
	private static final Logger log
		= LoggerFactory.getLogger(YahooCsvQuoteSource.class);
	
	private static Pattern commaPattern = Pattern.compile(",");

	private final SimpleDateFormat dateFormat;
	
    private final HttpClient httpClient = HttpClientFactory.create();
    
	/**
     * Creates an instance of this historical quote provider.
     */
	public YahooCsvQuoteSource()
	{
        httpClient.getParams().setParameter("http.useragent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 6.1; WOW64; Trident/4.0; SLCC2; .NET CLR 2.0.50727; .NET CLR 3.5.30729; .NET CLR 3.0.30729; Media Center PC 6.0; MDDC)");
        httpClient.getSchemeRegistry().register(NumberUtil.getIchartHost(), 80, "http");
		this.dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	}
	
	
	@Override
	public final void setConfig(ResourceConfig config)
	{
		super.setConfig(config);
        // Timeouts come from the resource config and replace any values set by an earlier call.
        httpClient.getParams().setParameter("http.socket.timeout", config.get(YahooCSVHistoricalQuoteResourceInfo.soTimeout));
        httpClient.getParams().setParameter("http.connection.timeout", config.get(YahooCSVHistoricalQuoteResourceInfo.connectionTimeout));
	}

	/**
	 * Just get a CSV file from Yahoo and get on with life.
	 */
	@Override
	protected final void loadQuotes(String symbol, Date fromDate, Date toDate,
			TransactionHandler handler) throws FetchException
	{
		HttpClientFactory.configure(httpClient, connectionSettings);
		String pathValue = NumberUtil.getHistoricalCsvPath(symbol, fromDate, toDate,
				"d");
		HttpRequest request = new HttpGetRequest(pathValue);
		request.prepare();
        try
        {
        	// An encoding failure is only logged. The request is still sent, without the Referer
        	// header.
        	request.setHeader("Referer", "http://finance.yahoo.com/q/hp?s=" + UrlEncoder.encode(symbol + " Historical Prices"));
        }
        catch (URIException e1)
        {
        	log.warn("Can't encode '" + symbol + "' for query.", e1);
        }
        try
        {
	    	log.debug(request.getURI().toString());
	    	int status = httpClient.execute(request);
	    	// Only 404 is treated as an unknown symbol. Every other non-200 status is a general
	    	// fetch failure.
	    	if (status == 404)
	    	{
	    		throw new UnknownSymbolException("Got status code of 404 from YahooFinance! for " + symbol);
	    	}
	    	else if (status != 200)
    		{
	    		throw new FetchException("Got status code of " + status
	    				+ " from YahooFinance!");
    		}
	    	
	    	parseCsv(symbol, new BufferedReader(new InputStreamReader(request.getContent())), handler);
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
        	// Runs on every path, including parse failures.
        	request.release();
        }
	}

	/**
	 * Parse the CSV stream and dispatch events.
	 * @param symbol for error messaging
	 * @param reader to read
	 * @param handler to callback with events
	 * @throws FetchException on exception reading line from stream 
	 */
	private void parseCsv(String symbol, BufferedReader reader,
			TransactionHandler handler) throws FetchException
	{
		/*
		 * 1) read first/header line to check format.
		 * 2) read each remaining line (if not null), as a quote-line
		 */
		String line = null;
		try
		{
			line = reader.readLine();
		}
		catch (IOException e)
		{
			throw new FetchException("Got exception reading first line (" + symbol + ") of InputStream.", e);
		}

		// The header must start with exactly this column list. Otherwise the whole response is
		// rejected. An empty response is also rejected and reported with "null".
		if (line != null && line.startsWith("Date,Open,High,Low,Close,Volume,Adj Close"))
		{
			try
			{
				// The result of parseCsvLine is not used, so a bad line is skipped and reading
				// continues.
				for (line=reader.readLine(); line != null; line=reader.readLine())
				{
					parseCsvLine(symbol, line, handler);
				}
			}
			catch (IOException e)
			{
				throw new FetchException("Got exception reading from InputStream.", e);
			}
		}
		else
		{
			throw new FetchException("Got incompatible data (" + symbol + ") format from Yahoo: "
					+ line);
		}
	}

	/**
	 * 
	 * @param symbol for error message only
	 * @param line line to be parsed
	 * @param handler to receive callback event
	 * @return true if the line was a valid quote; false otherwise, if a bad line.
	 */
	private boolean parseCsvLine(String symbol, String line,
			TransactionHandler handler)
	{
		String[] parts = commaPattern.split(line);
		// Pattern.split drops trailing empty strings. A line whose last fields are empty therefore
		// has fewer than seven parts and is skipped.
		if (parts.length != 7)
		{
			log.debug("Ignoring badly formatted line ({}): '{}'", symbol, line);
			return false;
		}
		else
		{
			try
			{
				// Call back with parsed values
				handler.handleQuote(symbol,
						dateFormat.parse(parts[0]), // date
						Float.valueOf(parts[1]), // open
						Float.valueOf(parts[2]), // high
						Float.valueOf(parts[3]), // low
						Float.valueOf(parts[4]), // close
						Long.valueOf(parts[5]), // volume
						Float.valueOf(parts[6])); // adj close
				return true;
			}
			catch (NumberFormatException e)
			{
				log.debug("Ignoring line ({}) with incompatible number format: '{}'", symbol, line);
			}
			catch (ParseException e)
			{
				log.debug("Ignoring line ({}) with incompatible date format: '{}'", symbol, line);
			}
		}
		return false;
	}
}

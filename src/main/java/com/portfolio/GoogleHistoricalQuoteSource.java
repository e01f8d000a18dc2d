package com.portfolio;
import org.apache.commons.httpclient.URIException;
import org.apache.commons.httpclient.HttpException;

import com.norlanix.quotes.historical.resources.GoogleCSVHistoricalQuoteResourceInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <code>GoogleHistoricalQuoteSource</code> fetches historical quote data for
 * stock ticker symbols from the Google Finance CSV export.
 * <p>
 * The source itself works in easy steps:
 * <ol>
 * <li> build the necessary query
 * <li> collect the data returned by the query, in the form of a request response
 * <li> pass every data line on to the <code>TransactionHandler</code>
 * </ol>
 */
public class GoogleHistoricalQuoteSource extends AbstractHistoricalQuoteSource {
	private static final Logger log = LoggerFactory.getLogger(GoogleHistoricalQuoteSource.class);

	private final HttpClient httpClient;

	// used to parse the quote data line
	private static Pattern COMMA = Pattern.compile(",");

	// Date format for posting query...
	private final SimpleDateFormat queryDateFormat;
	
	// Date format for parsing return quotes
	private final SimpleDateFormat responseDateFormat;
	
	/**
	 * Create one HTTP client which is kept open for the duration of the 
	 * object. This object will work for each call to fetchQuotes.
	 */
	public GoogleHistoricalQuoteSource() {
		// One client per instance, reused by every loadQuotes call on this object.
		httpClient = HttpClientFactory.create();
		httpClient.getParams().setParameter("http.useragent",
				"Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 6.1; WOW64; Trident/4.0; SLCC2; .NET CLR 2.0.50727; .NET CLR 3.5.30729; .NET CLR 3.0.30729; Media Center PC 6.0; MDDC)");
		
		httpClient.getConnectionManager().registerHost(
				"www.google.com", 
				80, 
				"http");
		
		// These formats belong to the instance, not the class. Month names are English
		// for both the query and the response.
		queryDateFormat = new SimpleDateFormat("MMM d, yyyy", Locale.ENGLISH);
		responseDateFormat = new SimpleDateFormat("d-MMM-yy", Locale.ENGLISH);
	}

	@Override
	public final void setConfig(ResourceConfig config) {
		super.setConfig(config);
		httpClient.getParams().setParameter("http.socket.timeout", config.get(GoogleCSVHistoricalQuoteResourceInfo.soTimeout)); 
		httpClient.getParams().setParameter("http.connection.timeout", config.get(GoogleCSVHistoricalQuoteResourceInfo.connectionTimeout)); 
	}

	/* (non-Javadoc)
	 * @see com.portfolio.AbstractHistoricalQuoteSource#loadQuotes(java.lang.String, java.util.Date, java.util.Date, TransactionHandler)
	 */
	@Override
	protected final void loadQuotes(String symbol, Date startDate, Date endDate, TransactionHandler transactionHandler) throws FetchException {
		// assure that the model is up to date wrt the config and the user
		HttpClientFactory.configure(httpClient, connectionSettings);

		// build the query
		String location = buildQuery(symbol, startDate, endDate);
		
		// create request...
		HttpRequest request = new HttpGetRequest(location);
		request.prepare();
		
		// add a Referer header for Google
		try {
			// If encoding fails, the failure is only logged and the request is sent without a
			// Referer.
			request.setHeader("Referer", "http://www.google.com/finance/historical?q=" + UrlEncoder.encode(symbol)); 
		} catch (URIException e) {
			log.warn("Can't encode '" + symbol + "' for query.", e);
		}
		
		try {
			// use the httpClient to execute the request
			log.debug(request.getURI().toString());

			int status = httpClient.execute(request);
			
			// Every status of 400 or above, including server errors, is reported as an unknown
			// symbol.
			if (status >= 400) {
				throw new UnknownSymbolException("Got status code (unknown symbol) of " + status + " from Google Finance for " + symbol);

			} 
			
			// The remaining non-200 codes, such as redirects, become a plain FetchException.
			if (status != 200) {
				throw new FetchException("Got status code of " + status + " from Google Finance for " + symbol);

			} 
			
			// parse the request response
			BufferedReader inputReader = 
				new BufferedReader(
					new InputStreamReader(
							request.getResponseStream()));
			parseResponse(symbol, inputReader, transactionHandler);

		} catch (HttpException hp) {
			throw new FetchException(hp);

		} catch (IOException e) {
			throw new FetchException(e);

		} finally {
			request.release();
		}
	}

	/**
	 * Reads the CSV response line by line, checks its header line and
	 * passes every following line on to <code>parseLine</code>.
	 * 
	 * @param bufferedReader request response
	 */
	private void parseResponse(String symbol, BufferedReader bufferedReader, TransactionHandler transactionHandler) throws FetchException {
		// test to see if there is any data
		String line;
		try {
			line = bufferedReader.readLine();

		} catch (IOException e) {
			throw new FetchException("Got exception reading first line (" + symbol + ") of InputStream.", e);
		}
		
		// indexOf accepts the header anywhere in the first line. An empty body throws here,
		// whereas Dukascopy only logs a warning.
		if (line != null && line.indexOf("Date,Open,High,Low,Close,Volume") != -1) {
			try {
				while ((line = bufferedReader.readLine()) != null) {
					parseLine(symbol, line, transactionHandler);
				}

			} catch (IOException e) {
				throw new FetchException("Got exception reading from InputStream.", e);
			}
		} else {
			throw new FetchException("Got incompatible data (" + symbol + ") format from Google: '" + line + "'");
		}
	}

	
	/**
	 * Parse the line one index at a time. There are six (6) columns:
	 * 
	 * [0]: date in d-MMM-yy format
	 * [1]: opening
	 * [2]: high
	 * [3]: low
	 * [4]: closing
	 * [5]: volume
	 * 
	 * @param line to parse of the response
	 * @return success
	 */
	private boolean parseLine(String symbol, String line, TransactionHandler transactionHandler) {
		String[] columns = COMMA.split(line);
		
		// Pattern.split drops trailing empty fields, so a row with an empty volume has five
		// columns and is skipped.
		if (columns.length == 6) {
			try {
				// Float.valueOf trims whitespace itself but Long.valueOf does not, which is why
				// only the volume is trimmed. A two-digit yy year is resolved by SimpleDateFormat
				// relative to when the format was created.
				transactionHandler.handleQuote(symbol, 
						responseDateFormat.parse(columns[0]), // date 
						Float.valueOf(columns[1]).floatValue(), // opening 
						Float.valueOf(columns[2]).floatValue(), // high 
						Float.valueOf(columns[3]).floatValue(), // low 
						Float.valueOf(columns[4]).floatValue(), // close 
						Long.valueOf(columns[5].trim()).longValue(), // volume with trailing space
						Float.valueOf(columns[4]).floatValue()); // we don't have an adjusted close
				
			} catch (NumberFormatException nfe) {
				log.debug("Ignoring line ({}) with incompatible number format: '{}'", symbol, line);
				return false;
				
			} catch (ParseException pe) {
				log.debug("Ignoring line ({}) with incompatible date format: '{}'", symbol, line);
				return false;
			}
		} else {
			log.debug("Ignoring badly formatted line ({}): '{}'", symbol, line);
			return false;
		}
		
		return true;
	}

	/**
	 * Build the Google Finance query from the ticker symbol and date
	 * range parameters.
	 * 
	 * @param symbol the symbol to query
	 * @param startDate the starting date
	 * @param endDate the ending date
	 * @return query, not prepared
	 */
	private String buildQuery(String symbol, Date startDate, Date endDate) {
		// build query
		StringBuilder sb = new StringBuilder();
		sb.append("/finance/historical");

		sb.append("?q=");
		// If encoding fails, the raw symbol is appended instead.
		try {
			sb.append(UrlEncoder.encode(symbol));
		} catch (URIException e) {
			sb.append(symbol);
		}

		sb.append("&startdate=");
		// The formatted date contains a space and a comma, which is why it is encoded.
		String startDateString = queryDateFormat.format(startDate);	
		try {
			sb.append(UrlEncoder.encode(startDateString));
		} catch (URIException e) {
			sb.append(startDateString);
		}
		
		sb.append("&enddate=");
		String endDateString = queryDateFormat.format(endDate);
		try {
			sb.append(UrlEncoder.encode(endDateString));
		} catch (URIException e) {
			sb.append(endDateString);
		}
		
		sb.append("&num=30");
		
		// parseResponse expects CSV with the Date,Open,High,Low,Close,Volume header.
		sb.append("&output=csv");
		
		return sb.toString();
	}
	
}

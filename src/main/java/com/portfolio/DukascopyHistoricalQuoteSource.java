package com.portfolio;
import org.apache.commons.httpclient.HttpException;

import com.norlanix.quotes.historical.resources.DukascopyHistoricalCurrencyQuoteResourceInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <code>DukascopyHistoricalQuoteSource</code> fetches daily historical quote
 * data for currency pairs from the Dukascopy CSV export.
 * <p>
 * The source works in two steps:
 * <ol>
 * <li> map the currency pair to a Dukascopy instrument id
 * <li> request the daily data up to the end date and pass every line on to
 *      the <code>TransactionHandler</code>
 * </ol>
 */
public class DukascopyHistoricalQuoteSource extends AbstractHistoricalQuoteSource {
	private static final Logger log = LoggerFactory.getLogger(DukascopyHistoricalQuoteSource.class);

	private final HttpClient httpClient;

	// used to parse the quote data line
	private static Pattern COMMA = Pattern.compile(",");

	/**
	 * usDateFormat writes the fromD parameter. dashDateFormat parses response column 0 and must
	 * match the DF=d-m-Y request parameter.
	 */
	private static SimpleDateFormat usDateFormat = new SimpleDateFormat("MM.dd.yyyy");
	private static SimpleDateFormat dashDateFormat = new SimpleDateFormat("dd-MM-yyyy");
	
	/**
	 * Create one HTTP client which is kept open for the duration of the 
	 * object. This object will work for each call to fetchQuotes.
	 */
	public DukascopyHistoricalQuoteSource() {
		// One client per instance, reused by every loadQuotes call on this object.
		httpClient = HttpClientFactory.create();
		httpClient.getParams().setParameter("http.useragent",
				"Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 6.1; WOW64; Trident/4.0; SLCC2; .NET CLR 2.0.50727; .NET CLR 3.5.30729; .NET CLR 3.0.30729; Media Center PC 6.0; MDDC)");
		
		// Only plain HTTP on port 80 is registered for the Dukascopy host.
		httpClient.getConnectionManager().registerHost(
				"www.dukascopy.com", 
				80, 
				"http");
	}

	@Override
	public final void setConfig(ResourceConfig config) {
		super.setConfig(config);
		// The timeouts come from the config and are applied again on every setConfig call.
		httpClient.getParams().setParameter("http.socket.timeout", config.get(DukascopyHistoricalCurrencyQuoteResourceInfo.soTimeout)); 
		httpClient.getParams().setParameter("http.connection.timeout", config.get(DukascopyHistoricalCurrencyQuoteResourceInfo.connectionTimeout)); 
	}

	/* (non-Javadoc)
	 * @see com.portfolio.AbstractHistoricalQuoteSource#loadQuotes(java.lang.String, java.util.Date, java.util.Date, TransactionHandler)
	 */
	@Override
	protected final void loadQuotes(String symbol, Date startDate, Date endDate, TransactionHandler transactionHandler) throws FetchException {
		// assure that the model is up to date wrt the config and the user
		HttpClientFactory.configure(httpClient, connectionSettings);

		// build query	
		String location;
		StringBuilder query = new StringBuilder();

		query.append("/freeApplets/exp/exp.php?");
		query.append("fromD=");
		// The request is anchored at endDate. startDate only chooses the np step, so lines older
		// than startDate can still reach the handler, because nothing filters them here.
		query.append(usDateFormat.format(endDate));

		// number of data points, rounded up to a step the export accepts
		query.append("&np=");
		
		// Rounds the day count up to the next step. For example, 300 days sends np=500 and 1499
		// days sends 1500. Counts of 1500 or more are capped at 2000, and a negative count sends
		// 250.
		int daysBetween = DateProvider.daysBetween(startDate, endDate);
		if (daysBetween < 250) {
			query.append(250);
		} else if (daysBetween < 500) {
			query.append(500);
		} else if (daysBetween < 1000) {
			query.append(1000);
		} else if (daysBetween < 1500) {
			query.append(1500);
		} else {
			query.append(2000);
		}
		query.append("&interval=1D");

		query.append("&DF=d-m-Y"); // day-month-year dates

		query.append("&Stock=");
		// The key is CurrencyUtil.currencyPair(base, quote), so the order matters: USD/EUR and EUR/USD
		// map to different ids.
		String currencyId = (String)currencyIdsByPair.get(symbol);
		if (currencyId != null) {
			query.append(currencyId);
			query.append("&endSym=win");
			query.append("&split=coma");
			location = query.toString();

		} else {
			location = null;
		}

		// An unknown pair fails before any HTTP request is made.
		if (location == null) {
			throw new UnknownSymbolException("Currency pair, " + symbol + " is not known by Dukascopy.");
		} 

		// create request...
		HttpRequest request = new HttpGetRequest(location);
		request.prepare();

		try {
			// use the httpClient to execute the request
			log.debug(request.getURI().toString());

			int status = httpClient.execute(request);
			// Any status other than 200, including other 2xx codes, becomes a FetchException.
			if (status != 200) {
				throw new FetchException("Got status code of " + status + " from Dukascopy!");

			} else {
				// parse the request response
				parseResponse(symbol, request.getResponseStream(), transactionHandler);
			}

		} catch (HttpException hp) {
			// Transport and read failures are wrapped as FetchException, so fetchQuotes reports
			// them through the handler.
			throw new FetchException(hp);

		} catch (IOException e) {
			throw new FetchException(e);

		} finally {
			// Releases the request on every path, including parse failures.
			request.release();
		}
	}

	/**
	 * Reads the CSV response, checks its header line and passes every
	 * following line on to <code>parseLine</code>.
	 * 
	 * @param inputStream request response
	 */
	private static void parseResponse(String symbol, InputStream inputStream, TransactionHandler transactionHandler) throws FetchException {
		// InputStreamReader without a charset uses the platform default encoding.
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

		// test to see if there is any data
		String line;
		try {
			line = bufferedReader.readLine();

		} catch (IOException e) {
			throw new FetchException("Got exception reading first line (" + symbol + ") of InputStream.", e);
		}
		
		// An empty body yields no quotes and no exception, only a warning.
		if (line == null) {
			log.warn("Empty response from Dukascopy.");
			return;
		}

		// The header order VOLUME, OPEN, CLOSE, MIN, MAX fixes the column indices used in
		// parseLine. Only the prefix is checked.
		if (!line.startsWith("DATE,TIME,VOLUME,OPEN,CLOSE,MIN,MAX")) {
			throw new FetchException("Got incompatible data (" + symbol + ") format from Dukascopy: " + line);
		}

		try {
			for (; (line = bufferedReader.readLine()) != null; ) {
				// The result of parseLine is ignored: a bad line is skipped and reading continues.
				parseLine(symbol, line, transactionHandler);
			}

		} catch (IOException e) {
			throw new FetchException("Got exception reading from InputStream.", e);
		}
	}

	/**
	 * Parse the line one index at a time. There are seven (7) columns:
	 * 
	 * [0]: date in dd-MM-yyyy format
	 * [1]: time (ignored)
	 * [2]: volume
	 * [3]: open
	 * [4]: close
	 * [5]: low
	 * [6]: high
	 * 
	 * @param symbol the symbol of the quote
	 * @param line the line to parse
	 * @param transactionHandler receives the parsed quote
	 * @return success
	 */
	private static boolean parseLine(String symbol, String line, TransactionHandler transactionHandler) {
		// Pattern.split drops trailing empty fields, so a line whose last columns are empty fails
		// the length check.
		String[] columns = COMMA.split(line);

		if (columns.length == 7) {
			try {
				// MIN is column 5 and becomes low, and MAX is column 6 and becomes high. Close is
				// also passed as the adjusted close.
				transactionHandler.handleQuote(
						symbol, 
						dashDateFormat.parse(columns[0]), 
						Float.valueOf(columns[3]).floatValue(), // open 
						Float.valueOf(columns[6]).floatValue(), // high 
						Float.valueOf(columns[5]).floatValue(), // low 
						Float.valueOf(columns[4]).floatValue(), // close 
						Long.valueOf(columns[2]).longValue(), // volume 
						Float.valueOf(columns[4]).floatValue());	// we don't have an adjusted close

			} catch (NumberFormatException nfe) {
				// Also catches empty fields and volumes with a decimal point, because Long.valueOf
				// rejects both.
				log.debug("Ignoring line ({}) with incompatible number format: {}", symbol, line);
				return false;

			} catch (ParseException pe) {
				log.debug("Ignoring line ({}) with incompatible date format: {}", symbol, line);
				return false;
			}
		} else {
			log.debug("Ignoring badly formatted line ({}): '{}'", symbol, line);
			return false;
		}

		return true;
	}

	// Dukascopy instrument ids by currency pair
	private static final String[][] currencyPairTable = new String[][] {
		{ "1", "EUR", "USD" },
		{ "2", "GBP", "USD" },
		{ "3", "USD", "CHF" },
		{ "4", "USD", "JPY" },
		{ "5", "USD", "EGP" },
		{ "6", "USD", "JOD" },
		{ "7", "USD", "QAR" },
		{ "9", "USD", "CAD" },
		{ "10", "AUD", "USD" },
		{ "11", "NZD", "USD" },
		{ "12", "USD", "NOK" },
		{ "13", "USD", "DKK" },
		{ "14", "USD", "SEK" },
		{ "15", "USD", "SAR" },
		{ "16", "USD", "TND" },
		{ "17", "EUR", "EGP" },
		{ "18", "EUR", "JOD" },
		{ "19", "EUR", "QAR" },
		{ "20", "EUR", "SAR" },
		{ "29", "EUR", "SEK" },
		{ "30", "USD", "SGD" },
		{ "59", "EUR", "TND" },
		{ "60", "AUD", "JPY" },
		{ "74", "USD", "ZAR" },
		{ "333", "XAU", "USD" },
		{ "334", "XAG", "USD" },
		{ "507", "USD", "EUR" },
		{ "508", "USD", "GBP" },
		{ "509", "EUR", "JPY" },
		{ "510", "EUR", "GBP" },
		{ "511", "EUR", "CHF" },
		{ "512", "JPY", "USD" },
		{ "513", "JPY", "EUR" },
		{ "514", "JPY", "GBP" },
		{ "515", "JPY", "CHF" },
		{ "516", "GBP", "EUR" },
		{ "517", "GBP", "JPY" }, 
		{ "518", "GBP", "CHF" }, 
		{ "519", "CHF", "USD" },
		{ "520", "CHF", "EUR" },
		{ "521", "CHF", "JPY" },
		{ "522", "CHF", "GBP" },
		{ "523", "EGP", "USD" },
		{ "524", "EGP", "EUR" },
		{ "525", "EGP", "JPY" },
		{ "526", "EGP", "GBP" },
		{ "527", "EGP", "CHF" },
		{ "528", "JOD", "USD" },
		{ "529", "JOD", "EUR" },
		{ "530", "JOD", "JPY" },
		{ "531", "JOD", "GBP" },
		{ "532", "GBP", "JOD" },
		{ "533", "JOD", "CHF" },
		{ "534", "QAR", "EUR" },
		{ "535", "QAR", "USD" },
		{ "536", "QAR", "JPY" },
		{ "537", "QAR", "GBP" },
		{ "538", "QAR", "CHF" },
		{ "539", "SAR", "USD" },
		{ "540", "SAR", "EUR" },
		{ "541", "SAR", "JPY" },
		{ "542", "SAR", "GBP" },
		{ "543", "GBP", "SAR" },
		{ "544", "SAR", "CHF" },
		{ "545", "TND", "USD" },
		{ "546", "TND", "EUR" },
		{ "547", "TND", "JPY" },
		{ "548", "TND", "GBP" },
		{ "549", "TND", "CHF" },
		{ "767", "CAD", "JPY" }
	};
	/**
	 * Built from the table rows {id, base, quote}. If two rows gave the same pair key, the later
	 * row would win.
	 */
	private static final Map currencyIdsByPair = new HashMap();
	
	static {
		for (int i = 0; i < currencyPairTable.length; i++) {
			String[] values = currencyPairTable[i];
			currencyIdsByPair.put(CurrencyUtil.currencyPair(values[1],values[2]), values[0]);
		}
	}
}

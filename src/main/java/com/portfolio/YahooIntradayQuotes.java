package com.portfolio;
import org.apache.commons.httpclient.util.URIUtil;
import org.apache.commons.httpclient.URIException;
import org.apache.commons.httpclient.HttpException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Pattern;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A provider that uses the Yahoo ChartAPI to retrieve intrady quotes.
 */
public class YahooIntradayQuotes extends IntradayQuoteProvider {
  /** Logger. */
  private static final Logger LOG = LoggerFactory.getLogger(YahooIntradayQuotes.class);

  /** Matcher for commas. */
  private static final Pattern COMMA_PATTERN = Pattern.compile(",");

  /** HTTP client to communicate with YFI. */
  private final HttpClient httpClient;

  /**
   * Constructor.
   */
  public YahooIntradayQuotes() {
    // Every request goes to the one host registered below, over plain HTTP on port 80; buildPath
    // supplies only the path.
    this.httpClient = HttpClientFactory.create();

    // Sent as the user agent on every request made through this client.
    this.httpClient.getParams().setParameter(
        "http.useragent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 6.1; WOW64; Trident/4.0; SLCC2; .NET CLR 2.0.50727; .NET CLR 3.5.30729; .NET CLR 3.0.30729; Media Center PC 6.0; MDDC)");

    this.httpClient.getHostRegistry().addHost("chartapi.finance.yahoo.com", 80, "http");
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void setConfig(ResourceConfig config) {
    // Timeouts come from the keys declared in YahooIntradayQuoteInfo, whose defaults are 5000
    // each.
    super.setConfig(config);
    this.httpClient.getParams().setParameter(
        "http.socket.timeout", config.get(YahooIntradayQuoteInfo.SO_TIMEOUT));
    this.httpClient.getParams().setParameter(
        "http.connection.timeout", config.get(YahooIntradayQuoteInfo.CONNECTION_TIMEOUT));
  }


  /**
   * {@inheritDoc}
   */
  @Override
  public final int getTimeoutMillis(IntradayPeriod period) {
    // DAY_1 allows 60,000 ms; every other period allows 300,000 ms.
    switch (period) {
      case DAY_1: return 1 * 60 * 1000;
      default: return 5 * 60 * 1000;
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected final void fetchQuotesInto(String symbol, IntradayPeriod period, IntradayQuoteSink sink) throws FetchException {
    // Reapplied on each fetch so the client follows the current resource info.
    HttpClientFactory.configure(httpClient, this.connectionSettings);

    String path = buildPath(symbol, period);
    HttpRequest request = new HttpGetRequest(path);
    request.prepare();
    
    try{
      LOG.warn(request.getUri().toString());
      
      int statusCode = httpClient.execute(request);
      // A 404 is reported as an unknown symbol, separately from other non-200 codes.
      if (statusCode == 404) {
        throw new UnknownSymbolException("Got status code of 404 from YahooFinance Intraday CharAPI for " + symbol);
      } else if (statusCode != 200) {
        throw new FetchException("Got status code of " + statusCode + " from YahooFinance Intraday ChartAPI for " + symbol);
      }
      BufferedReader br = new BufferedReader(new InputStreamReader(request.getContentStream()));
      parseResponse(symbol, br, sink);
    } catch (HttpException hp) {
      throw new FetchException(hp); 
    } catch (IOException e) {
      throw new FetchException(e);
    } finally{
      // Runs on success and on every exception path, so the request is released either way.
      request.release();
    }
  }

  /**
   * Reads the headers and quotes from the result stream.
   * @param symbol The ticker symbol. Only required to include in error messages.
   * @param br Character input stream to read from.
   * @param sink The sink that receives the parsed quotes.
   * @return The timezone in GMT offset format (GMT-0500).
   * @throws FetchException on error getting timezone or reading.
   * @throws UnknownSymbolException if symbol not found.
   */
  private static String parseResponse(String symbol, BufferedReader br,
      IntradayQuoteSink sink) throws FetchException {
    // Get the timezone.
    String timezone = null;
    try {
      String line = br.readLine();
      while (line != null) {
        // Only header lines before gmtoffset are checked here; an errorid after it is consumed by
        // skipHeaders without being examined. errorid 2 means an unknown symbol; any other id is a
        // general fetch failure.
        if (line.startsWith("errorid:")) {
          String errorId = line.substring(line.indexOf(":") + 1).trim();
          if (errorId.equals("2")) {
            throw new UnknownSymbolException("Could not get intraday quotes from YF ChartAPI for symbol, " + symbol);
          } else {
            throw new FetchException("Problem getting intrady quote data from YF ChartAPI for symbol, " + symbol + ": errorid=" + errorId);
          }
        } else if (line.startsWith("gmtoffset:")) {
          // Example: an offset of -18000 gives -500, formatted as GMT-0500; %+05d adds the sign
          // and pads to four digits.
          String gmtOffsetSec = line.substring(line.indexOf(":") + 1);
          // Offset in seconds; dividing by 36 gives hours times 100.
          timezone = String.format("GMT%+05d", Integer.valueOf(gmtOffsetSec) / 36); // %+05d will prefix 'minus' as well
          break; //We found what we are looking for so don't read any more lines.
        }
        line = br.readLine();
      }
    } catch (IOException e1) {
      throw new FetchException("Problem getting timezone from reponse for symbol, " + symbol, e1);
    }

    // Skip the remaining header lines and get the first data line.
    String line;
    try {
      // Resumes after the gmtoffset line and returns the first line without a colon, or null at
      // end of stream.
      line = skipHeaders(br);
    } catch (IOException e) {
      throw new FetchException("Problem getting first quote line from reponse for symbol, " + symbol, e);
    }
    
    //Check if there were no data lines.  
    if (line == null) {
      // An empty data section is treated like an unknown symbol.
      throw new UnknownSymbolException("No quotes found in resonse from YF ChartAPI for symbol, " + symbol);
    }

    // Java resolves an ID it cannot parse to GMT rather than failing.
    TimeZone tz = TimeZone.getTimeZone(timezone);
    // One calendar is reused for every line instead of being allocated per quote.
    final Calendar date = Calendar.getInstance(tz);

    // Read through the lines and parse them into the quote sink.
    try {
      do {
        line = line.trim();
        // Blank lines are skipped. A line that fails to parse is logged and dropped inside
        // parseLine, so one bad row does not stop the rest.
        if (!line.equals("")) {
          parseLine(symbol, line, sink, date, tz);
        }
        line = br.readLine();
      } while (line != null);
    } catch (IOException e) {
      throw new FetchException("Problem reading quote lines from response for symbol, " + symbol, e);
    }
    
    return timezone;
  }

  /**
   * Parses a line from the quotes section of the response.
   * @param symbol For logging and passed on to the sink.
   * @param line The comma-delimited quote data.
   * @param sink The sink to roll up the quotes into.
   * @param date Recyclable calendar field.
   * @param tz The timezone to use to parse the date.
   * @return True iff line was successfully parsed.
   */
  private static boolean parseLine(String symbol, String line, IntradayQuoteSink sink,
      Calendar date, TimeZone tz) {
    String[] fields = COMMA_PATTERN.split(line);
    // Exactly six comma-separated fields are required; any other count drops the line.
    if (fields.length != 6) {
      LOG.warn("Ignoring badly formatted line ({}): '{}'", symbol, line);
      return false;
    }

    // The first field is a timestamp in seconds.
    date.setTimeInMillis(Long.valueOf(fields[0]) * 1000L);
    // Truncates to the start of the minute, so a timestamp 37 seconds past a minute is reported at
    // second 0.
    date.set(Calendar.SECOND, 0);
    date.set(Calendar.MILLISECOND, 0);
    Date time = date.getTime();
    try {
      // The sink receives fields 4, 2, 3 and 1 as floats, field 5 as a long and field 1 again;
      // this argument order decides which value fills each sink parameter.
      sink.addQuote(
          symbol, time,
          Float.valueOf(fields[4]),
          Float.valueOf(fields[2]),
          Float.valueOf(fields[3]),
          Float.valueOf(fields[1]),
          Long.valueOf(fields[5]),
          Float.valueOf(fields[1]),
          tz);
    } catch (NumberFormatException e) {
      LOG.warn("Ignoring line ({}) with incompatible number format: '{}'", symbol, line);
      return false;
    }
    return true;
  }

  /**
   * Skip the remaining header lines. These lines contain ':', so look
   * for one, and return the first line after we stop finding ':'
   * 
   * @param br Character input stream to read from.
   * @return line at end of headers or null if EOF.
   * @throws IOException If problem reading line.
   */
  private static String skipHeaders(BufferedReader br) throws IOException {
      
    String line;
    line = br.readLine();
    while (line != null && line.indexOf(":") != -1) {
      line = br.readLine();
    }
    return line;
  }

  /**
   * Build a path used to fetch intraday data.
   * @param symbol The symbol to fetch.
   * @param period The period to fetch.
   * @return String path to fetch symbol.
   */
  private static String buildPath(String symbol, IntradayPeriod period) {
    String range;
    // DAY_1 requests one day; every other period requests five days, matching the split in
    // getTimeoutMillis.
    switch (period) {
      case DAY_1: range = "1d"; break;
      default: range = "5d"; break;
    }

    // The symbol is lower-cased. Example for "IBM" over DAY_1 before encoding:
    // /instrument/1.0/ibm/chartdata;type=quote;range=1d/csv/
    String path = "/instrument/1.0/" + symbol.toLowerCase() + "/chartdata;type=quote;range="  + range + "/csv/";
    try {
      path = URIUtil.encodePath(path);
    } catch (URIException hr) {
      // If encoding fails, the unencoded path is logged and returned.
      LOG.error("Problem encoding path ("+ path + ")", hr);
    }
    return path;
  }
}

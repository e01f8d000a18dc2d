package com.portfolio;
import org.apache.commons.httpclient.HttpException;

import com.norlanix.quotes.fundamentals.resources.YahooCSVFundamentalsResourceInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provider of quotes from Yahoo CSV endpoint.
 */
public class YahooCSVFundamentalsProvider extends AbstractQuoteFetcher {
  /** Logger. */
  private static final Logger LOG = LoggerFactory.getLogger(YahooCSVFundamentalsProvider.class);

  /** HTTP client to communicate with YFI. */
  private final HttpClient httpClient;

  /** Construct a new instance. */
  public YahooCSVFundamentalsProvider() {
    this.httpClient = HttpClientFactory.create();
    // Requests go to the host NumberUtil names, over plain HTTP on port 80.
    this.httpClient.getHostRegistry().addHost(NumberUtil.getDownloadHost(), 80, "http");
  }

  @Override
  public final void setConfig(ResourceConfig config) {
    super.setConfig(config);
    this.httpClient.getParams().setParameter(
        "http.socket.timeout", config.get(YahooCSVFundamentalsResourceInfo.SO_TIMEOUT));
    this.httpClient.getParams().setParameter(
        "http.connection.timeout", config.get(YahooCSVFundamentalsResourceInfo.CONNECTION_TIMEOUT));
  }
    
  @Override
  protected final void fetchBatch(List list, QuoteListener listener) throws FetchException {
    //Call the next level down which builds URL and submits to yahoo, at most 150 symbols at a time.
    if (list.size() <= 150) {
      fetchBatch2(list, listener);
    } else {
      // Batches hold at most 150 symbols. Example: 320 symbols go as 0-150, 150-300 and 300-320;
      // exactly 300 go as two batches of 150, so the last batch is never empty.
      int i = 0;
      while (i + 150 < list.size()) {
        // subList is a view, so the caller's list must not be structurally changed while batches
        // are fetched.
        List sublist = list.subList(i, i + 150);  // First 150
        fetchBatch2(sublist, listener);
        i += 150;
      }

      List sublist = list.subList(i, list.size()); // The rest
      fetchBatch2(sublist, listener);
    }
  }

  /**
   * Fetch a batch of quotes from the Yahoo CSV endpoint.
   * @param list The list of ticker symbols we want quotes for
   * @param listener Our quote listener
   * @throws FetchException On Failure
   */
  private void fetchBatch2(List list, QuoteListener listener) throws FetchException {
    HttpClientFactory.configure(httpClient, this.connectionSettings);
    String path = NumberUtil.getQuotesCsvPath(FIELD_CODES, list);
    // A null path means nothing is requested and the listener receives no quotes.
    if (path == null) {
      return;
    }
    
    HttpRequest request = new HttpGetRequest(path);
    request.prepare();
    try {
      LOG.warn(request.getUri().toString());
      
      int statusCode = httpClient.execute(request);
      if (statusCode != 200) {
        throw new FetchException("Got status code of " + statusCode + " from YahooFinance!");
      }
      BufferedReader br = new BufferedReader(new InputStreamReader(request.getContentStream()));
      QuoteData quote = null;
      String line;
      // Every response line, blank ones included, produces one addQuote call; a line with fewer
      // than 28 fields arrives as an empty quote.
      while ((line = br.readLine()) != null) {
        line = line.trim();
        LOG.warn("'{}'", line);
        quote = parseQuote(line);
        listener.addQuote(quote);
      }
    } catch (HttpException hp) {
      throw new FetchException(hp); 
    } catch (IOException e) {
      throw new FetchException(e);
    } finally {
      request.release();
    }
  }

  /**
   * Parses a comma-separated line into a quote. For format, look at 
   * {@link #FIELD_CODES}.
   * @param line CSV line with fields in the order of {@link #FIELD_CODES}.
   * @return Parsed quote.
   */
  private static QuoteData parseQuote(String line) {
    String[] fields = NumberUtil.splitCsvLine(line);

    // Too few fields: return an empty quote object.
    if (fields.length < 28) {
      LOG.warn("array length={}", fields.length);
      FundamentalsQuote fundQuote = new FundamentalsQuote();
      return fundQuote;
    }

    // Create the quote.
    FundamentalsQuote quote = new FundamentalsQuote();

    // Indices follow FIELD_CODES order; adding, removing or reordering a code shifts every index
    // after it.
    quote.symbol = fields[0];
    Matcher matcher = QUOTE_PATTERN.matcher(fields[1]);
    // Example: "12.5 - 20.1" gives low 12.5 and high 20.1; text without " - " leaves both at
    // Float.MIN_VALUE.
    if (matcher.matches()) {
      quote.weeks52Low = NumberUtil.parseFloat(matcher.group(1));
      quote.weeks52High = NumberUtil.parseFloat(matcher.group(2));
    } else {
      quote.weeks52Low = Float.MIN_VALUE;
      quote.weeks52High = Float.MIN_VALUE;
    }
    quote.average3MonthVolume = NumberUtil.parseLong(fields[2]);
    quote.earningsPerShare = NumberUtil.parseFloat(fields[3]);
    quote.peRatio = NumberUtil.parseFloat(fields[4]);
    quote.shortRatio = NumberUtil.parseFloat(fields[5]);
    quote.dividendPayDate = parseDate(fields[6]);
    quote.exDividendDate = parseDate(fields[7]);
    quote.dividendPerShare = NumberUtil.parseFloat(fields[8]);
    quote.dividendYield = NumberUtil.parseFloat(fields[9]);
    quote.marketCap = LongParser.parse(fields[10]);
    quote.oneYearTargetPrice = NumberUtil.parseFloat(fields[11]);
    quote.epsEstimateCurrentYear = NumberUtil.parseFloat(fields[12]);
    quote.epsEstimateNextYear = NumberUtil.parseFloat(fields[13]);
    quote.epsEstimateNextQuarter = NumberUtil.parseFloat(fields[14]);
    quote.pricePerEpsEstimateCurrentYear = NumberUtil.parseFloat(fields[15]);
    quote.pricePerEpsEstimateNextYear = NumberUtil.parseFloat(fields[16]);
    quote.pegRatio = NumberUtil.parseFloat(fields[17]);
    quote.bookValue = NumberUtil.parseFloat(fields[18]);
    quote.priceToBook = NumberUtil.parseFloat(fields[19]);
    quote.priceToSales = NumberUtil.parseFloat(fields[20]);
    quote.ebitda = LongParser.parse(fields[21]);
    quote.movingAve50Days = NumberUtil.parseFloat(fields[22]);
    quote.movingAve200Days = NumberUtil.parseFloat(fields[23]);
    quote.stockExchange = fields[24];
    // Any error text other than "N/A" marks the symbol invalid.
    if (!fields[25].equals("N/A")) {
      quote.isValidSymbol = false;
    }
    float lastTr = NumberUtil.parseFloat(fields[26]);
    quote.name = fields[27];

    // Everything from field 29 on is joined back together.
    String marketCapitalization = "";
    // Index 28 holds the repeated symbol code and is never read.
    for (int i = 29; i < fields.length; i++) {
      marketCapitalization = marketCapitalization + fields[i];
    }

    // A last trade equal to Float.MIN_VALUE selects the joined fields instead. Otherwise shares
    // are market cap over price, truncated: a cap of 2,000,000,000 at 50 gives 40,000,000. A price
    // of 0 gives an infinite quotient, which the cast turns into Long.MAX_VALUE.
    if (lastTr == Float.MIN_VALUE) {
      quote.floatShares = NumberUtil.parseLong(marketCapitalization.trim());
    } else {
      quote.floatShares = (long) (quote.marketCap / (double) lastTr);
    }
    
    return quote;
  }

  /**
   * Utility to parse a string into a date. If input string is of the form
   * <tt>(\w+) (\d+)</tt>, then the string will be rewritten to the proper
   * format using the current year. Otherwise the date is parsed as is.
   * @param s Input string.
   * @return Parsed date or {@code null} if input string cannot be parsed.
   */
  private static Date parseDate(String s) {
    Matcher matcher = DATE_PATTERN.matcher(s);
    if (matcher.matches()) {
      // Example: "Mar 15" becomes "15-Mar-" followed by the current four-digit year, which
      // SimpleDateFormat's yy pattern takes literally when parsing. Month names are read in the
      // default locale.
      Calendar now = Calendar.getInstance();
      s = matcher.group(2) + "-" + matcher.group(1) + "-" + now.get(Calendar.YEAR);
    }

    try {
      // A string matching neither form returns null.
      return DATE_FORMAT.parse(s);
    } catch (ParseException e) {
    } catch (NumberFormatException e) {
      // Not logged; unparseable dates yield null.
    }
    return null;
  }

  /** The fields to request from yahoo. */
  private static final String[][] FIELD_CODES = new String[][] {
    {"s", "symbol"}, 
    {"w", "weeks52Range"}, 
    {"a2", "average3MonthVolume"}, 
    {"e", "earningsPerShare"}, 
    {"r", "peRatio"}, 
    {"s7", "shortRatio"}, 
    {"r1", "dividendPayDate"}, 
    {"q", "exDividendDate"}, 
    {"d", "dividendPerShare"}, 
    {"y", "dividendYield"}, 
    {"j1", "marketCap"}, 
    {"t8", "oneYearTargetPrice"}, 
    {"e7", "epsEstimateCurrentYear"}, 
    {"e8", "epsEstimateNextYear"}, 
    {"e9", "epsEstimateNextQuarter"}, 
    {"r6", "pricePerEPSEstimateCurrentYear"}, 
    {"r7", "pricePerEPSEstimateNextYear"}, 
    {"r5", "pegRatio"}, 
    {"b4", "bookValue"},
    {"p6", "pricePerBook"}, 
    {"p5", "pricePerSales"}, 
    {"j4", "ebitda"}, 
    {"m3", "movingAve50Days"}, 
    {"m4", "movingAve200Days"}, 
    {"x", "stockExchange"}, 
    {"e1", "error"},
    {"l1", "lastTrade"},  
    {"n", "name"}, 
    {"s", "symbol"}, 
    {"f6", "floatShares"}  
  }; 

  /** Pattern to match 52-week low-high values. */
  private static Pattern QUOTE_PATTERN = Pattern.compile("([\\w\\.\\/]+) - ([\\w\\.\\/]+)");

  /** Pattern to match dates in the format <tt>(\w+) (\d+)</tt>. */
  private static Pattern DATE_PATTERN = Pattern.compile("^([\\w]+) ([\\d]+)$");

  /** Format to parse dates in the format <tt>\d+-\w+-\d+</tt>. */
  private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd-MMM-yy");
}

/*
 * Downloads a symbol's dividend history as CSV over HTTP from Yahoo and feeds each parsed row to a
 * listener. The constructor prepares one reusable client with a browser user agent and a
 * registered host, and setConfig applies socket and connection timeouts from the config.
 * fetchFromSource builds the request, turns a 404 or any other non-200 status into an exception,
 * and passes the body to parseStream. parseStream checks the header, then parseLine converts each
 * row into a DividendRecord. Malformed rows are logged and skipped instead of failing the fetch.
 */
package com.portfolio;
import org.apache.commons.httpclient.HttpException;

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
 * Yahoo! CSV Dividend information via HTTPClient
 */
public class YahooDividendFetcher extends AbstractDividendFetcher {
    private static final Logger LOG = LoggerFactory.getLogger(YahooDividendFetcher.class);
    /**
     * Compiled once so every line split reuses the same pattern.
     */
    private static final Pattern COMMA_PATTERN = Pattern.compile(",");

    private final SimpleDateFormat dateFormat;
    private final HttpClient httpClient;

    public YahooDividendFetcher() {
        this.httpClient = HttpClientFactory.create();
        httpClient.getParams().setParameter("http.useragent","Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 6.1; WOW64; Trident/4.0; SLCC2; .NET CLR 2.0.50727; .NET CLR 3.5.30729; .NET CLR 3.0.30729; Media Center PC 6.0; MDDC)");

        this.httpClient.getSchemeRegistry().register(NumberUtil.getIchartHost(), 80, "http");
        // Parses the first CSV column, e.g. 2014-11-05; lenient by default, so an out-of-range day
        // rolls into the next month.
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    }

    @Override
    public final void setConfig(ResourceConfig config) {
        super.setConfig(config);

        httpClient.getParams().setParameter("http.socket.timeout", config.get(YahooHistoricalDividendInfo.SO_TIMEOUT_KEY));
        httpClient.getParams().setParameter("http.connection.timeout", config.get(YahooHistoricalDividendInfo.CONNECTION_TIMEOUT_KEY));

    }

    @Override
    public final void fetchFromSource(String symbol, Date startDate, Date endDate, DividendListener listener) throws FetchException {
        // Applied on each fetch, so connection settings changed after construction reach this
        // request.
        HttpClientFactory.configure(httpClient, this.connectionSettings);

        String fullHref = NumberUtil.getHistoricalCsvPath(symbol, startDate, endDate, "v");

        HttpRequest httpRequestBase = new HttpGetRequest(fullHref);

        httpRequestBase.setDefaults();

        try {
            LOG.debug(httpRequestBase.getUri().toString());

            int statusCode = httpClient.execute(httpRequestBase);
            // A 404 gets its own UnknownSymbolException, separate from the generic FetchException
            // used for every other non-200 status.
            if (statusCode == 404) {
                throw new UnknownSymbolException("Got status code of 404 from YahooFinance!");
            } else if (statusCode != 200) {
                throw new FetchException("Got status code of " + statusCode + " from YahooFinance!");
            }
            // No charset is given, so the platform default decodes the body.
            parseStream(symbol, new BufferedReader(new InputStreamReader(httpRequestBase.getContent())), listener);
        } catch (HttpException e1) {
            throw new FetchException(e1);
        } catch (IOException e2) {
            throw new FetchException(e2);
        } finally {
            // Runs on every exit, including the status-code throws above.
            httpRequestBase.releaseConnection();
        }
    }

    private void parseStream(String symbol, BufferedReader reader, DividendListener listener) throws FetchException {
        String line;

        try {
            line = reader.readLine();
        } catch (IOException e) {
            throw new FetchException("Got exception reading first line of InputStream.", e);
        }
        // An empty body (null) or another header fails the whole fetch instead of yielding zero
        // records.
        if (line == null || !line.startsWith("Date,Dividends")) {
            throw new FetchException("Got incompatible data format from Yahoo: " + line);
        }

        try {
            while ((line = reader.readLine()) != null)
            {
                // The boolean from parseLine is ignored; a bad row only produces a warning.
                parseLine(symbol, line, listener);
            }
        } catch (IOException e) {
            throw new FetchException("Got exception reading from InputStream.", e);

        }
    }

    /**
     * Returns true when a record reached the listener. Example: 2014-11-05,0.47 yields a record
     * for that date with dividend 0.47; a row with three fields, or a date like 11/05/2014, is
     * logged and returns false.
     */
    private boolean parseLine(String symbol, String line, DividendListener listener) {
        // expected: date,dividend
        String[] parts = COMMA_PATTERN.split(line);

        if (parts.length != 2) {
            LOG.warn("Ignoring badly formatted line: '{}'", line);
            return false;
        }

        try {
            listener.addDividend(new DividendRecord(
                symbol,
                dateFormat.parse(parts[0]),
                Float.valueOf(parts[1]).floatValue()
            ));
        } catch (NumberFormatException e) {
            LOG.warn("Ignoring line with incompatible number format: {}", line);
            return false;
        } catch (ParseException e) {
            LOG.warn("Ignoring line with incompatible date format: {}", line);
            return false;
        }
        return true;
    }

}

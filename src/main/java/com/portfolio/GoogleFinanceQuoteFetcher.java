/*
 * Fetches fundamentals for a symbol list from the Google Finance web page over HTTP. fetchBatch
 * splits the list into requests of at most 12 symbols. fetchSymbols builds the query from mapped
 * symbol names, sends it with a fixed cookie and referer, and hands the response to parseResponse.
 * parseResponse finds the data line and extractSymbols pulls the bracketed value lists out of its
 * related table. Each list of at least 34 values becomes a ComputedFundamentalsQuote passed to the
 * listener, and setConfig supplies the timeouts of the one shared HTTP client.
 */
package com.portfolio;
import org.apache.commons.httpclient.Cookie;
import org.apache.commons.httpclient.HttpState;
import org.apache.commons.httpclient.URIException;
import org.apache.commons.httpclient.HttpException;

import com.norlanix.quotes.fundamentals.resources.GoogleJSONFundamentalsResourceInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GoogleFinanceQuoteFetcher extends AbstractQuoteFetcher {
    private static final Logger LOG = LoggerFactory.getLogger(GoogleFinanceQuoteFetcher.class);

    /**
     * One client serves every request of this fetcher, so concurrent fetchAsync calls on the same
     * fetcher share its cookie jar and parameters.
     */
    private final HttpClient httpClient;

    public GoogleFinanceQuoteFetcher() {
        httpClient = HttpClientFactory.create();
        httpClient.getHostConfig().setHost("www.google.com", 80, "http");
        httpClient.getParams().setParameter("http.useragent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 6.1; WOW64; Trident/4.0; SLCC2; .NET CLR 2.0.50727; .NET CLR 3.5.30729; .NET CLR 3.0.30729; Media Center PC 6.0; MDDC)");
        httpClient.getParams().setParameter("http.useragent", "Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10_6_7; en-US) AppleWebKit/534.16 (KHTML, like Gecko) Chrome/10.0.648.204 Safari/534.16");
    }

    // Matches the "related" table embedded in the page data and captures its rows
    private final Pattern RELATED_PATTERN = Pattern.compile("^.*related:\\{cols:\\[[0-9,]+\\],rows:(\\[(\\{id:[0-9]+,values:\\[.*\\]\\},*)+\\]).*$");
    /**
     * Separates adjacent row objects; the braces it consumes don't matter because VALUES_PATTERN
     * only looks inside values:[...].
     */
    private final Pattern COMMA_SPLIT_PATTERN = Pattern.compile("\\},\\{");
    /**
     * Greedy, so it captures from the first "values:[" to the last "]" in a row piece.
     */
    private final Pattern VALUES_PATTERN = Pattern.compile("^.*values:\\[(.*)\\].*$");

    @Override
    public final void setConfig(ResourceConfig config) {
        super.setConfig(config);

        // Timeouts are read from the config only here, so they apply to requests made after
        // setConfig.
        httpClient.getParams().setParameter("http.socket.timeout", config.get(GoogleJSONFundamentalsResourceInfo.SO_TIMEOUT));
        httpClient.getParams().setParameter("http.connection.timeout", config.get(GoogleJSONFundamentalsResourceInfo.CONNECTION_TIMEOUT));
    }

    // Symbols are queried in batches of at most 12
    @Override
    protected final void fetchBatch(List symbols, QuoteListener callback) throws FetchException {
        if (symbols.size() <= 12) {
            fetchSymbols(symbols, callback);
        } else {
            int i;
            // For 30 symbols the loop sends 0–12 and 12–24, stops at i = 24, and the call below
            // sends 24–30; for exactly 24 it sends 0–12 then 12–24. The last batch always holds 1
            // to 12 symbols, and a FetchException from any batch stops the remaining ones.
            for (i = 0; (i + 12) < symbols.size(); i += 12) {
                fetchSymbols(symbols.subList(i, i + 12), callback);
            }
            fetchSymbols(symbols.subList(i, symbols.size()), callback);
        }
    }

    private void fetchSymbols(List symbols, QuoteListener callback) throws FetchException {
        // Reapplies the inherited connectionSettings before every request, so settings changed
        // between batches apply to the next one.
        HttpClientFactory.configure(httpClient, connectionSettings);

        HttpRequest httpGet;
        List subset;
        StringBuilder sb;
        subset = symbols;

        sb = new StringBuilder();
        int count = 0;
        for (String s : (List<String>) subset) {
            // Symbols SymbolMappings doesn't know are left out of the query; count tracks how many
            // went in.
            if (SymbolMappings.isKnownSymbol(s)) {
                sb.append(SymbolMappings.toYahooName(s)).append(",");
                ++count;
            }
        }

        String stlist = null;
        if (sb.length() > 0) {
            // Drops the trailing comma left by the loop.
            sb.deleteCharAt(sb.length() - 1);

            // A single symbol is always queried together with a second one
            if (count == 1) {
                // The added symbol differs from the requested one; if the response lists it, its
                // row reaches the listener like any other.
                if (sb.toString().indexOf("GOOG") == -1) {
                    sb.insert(0, "NASDAQ:GOOG,");
                } else {
                    sb.insert(0, "NASDAQ:AAPL,");
                }
            }
            stlist = sb.toString();
        }

        // No known symbols means no request, no quotes and no error.
        if (stlist == null) {
            return;
        }

        try {
            // On an encoding failure the error is logged and the unencoded list is sent.
            stlist = UrlEncoder.encode(stlist);
        } catch (URIException e) {
            LOG.error("Problem encoding symbols for query: {}", stlist);
        }

        httpGet = new HttpGetRequest("/finance?q=" + stlist);
        httpGet.prepare();

        httpGet.setHeader("Referer", "http://www.google.com/finance");

        HttpState cs = new HttpState();
        // A fresh jar holding this fixed cookie replaces the client's jar on every request.
        cs.addCookie(new Cookie(".google.com", "SC", "RV=694653:CC=0-1-2-37-4-30-31-10-11-12-13-5-35-14-15-16-26-27-28-29-7-8-17-18-22-20-6-21-9-24-25-36:CCC=0-1-2-37-4-30-31-10-11-12-13-5-14-15-16-26-27-28-29-7-8-17-18-22-20-6-21-9-24-25-36:ED=us", "/finance", null, false));
        httpClient.setCookieJar(cs);

        try {
            int status;

            LOG.debug(httpGet.getURI().toString());

            // Any status other than 200 ends the batch with a FetchException before the body is
            // read.
            if ((status = httpClient.execute(httpGet)) != 200) {
                throw new FetchException("Got status code of " + status + " from Google Finance!");
            }

            // The full requested list, including symbols left out of the query, goes to
            // parseResponse for matching response symbols back.
            parseResponse(symbols, new BufferedReader(new InputStreamReader(httpGet.getContent())), callback);
        } catch (HttpException e) {
            throw new FetchException(e);
        } catch (IOException e) {
            throw new FetchException(e);
        } finally {
            // Released whether parsing succeeds or throws.
            httpGet.release();
        }
    }

    /**
     * Parses the response and passes each quote found to the callback.
     */
    private void parseResponse(List subset, BufferedReader input, QuoteListener callback) throws IOException {
        String line;
        Map symbols;
        List rows;

        // Serves as a set of the requested symbols for the matching step below.
        symbols = new HashMap();

        for (String symbol : (List<String>) subset) {
            symbols.put(symbol, symbol);
        }

        // A response without the data line, or whose line doesn't match, yields no quotes and no
        // error.
        if ((line = readDataLine(input)) == null) {
            return;
        }

        if ((rows = extractSymbols(line)) == null) {
            return;
        }

        String[] values;
        ComputedFundamentalsQuote fd;

        for (String row : (List<String>) rows) {
            line = row;

            LOG.debug(line);

            values = NumberUtil.splitCsvLine(line);

            // Rows with fewer than 34 values are logged and skipped; other rows are read by fixed
            // column index, leaving column 6 and columns 31 onward unread.
            if (values.length < 34) {
                LOG.debug("len={} for csv='{}'", values.length, line);
                fd = null;
            } else {
                fd = new ComputedFundamentalsQuote();

                fd.symbol = values[0];
                fd.name = values[1];
                fd.stockExchange = values[2];
                fd.currency = values[3];

                // The share getters of ComputedFundamentalsQuote subtract these two, so both need
                // values for those getters to work.
                fd.totalShares = NumberUtil.parseBigDecimal(values[4]);
                fd.treasuryShares = NumberUtil.parseBigDecimal(values[5]);

                fd.earningsPerShare = NumberUtil.parseFloat(values[7]);
                fd.peRatio = NumberUtil.parseFloat(values[8]);
                fd.priceToBook = NumberUtil.parseFloat(values[9]);
                fd.priceToSales = NumberUtil.parseFloat(values[10]);
                fd.marketCap = LongParser.parse(values[11]);
                fd.dividendPerShare = NumberUtil.parseFloat(values[12]);
                fd.dividendYield = NumberUtil.parseFloat(values[13]);

                fd.currentRatio = NumberUtil.parseFloat(values[14]);
                fd.longTermDebtToAssets = NumberUtil.parseFloat(values[15]);
                fd.totalTermDebtToAssets = NumberUtil.parseFloat(values[16]);
                fd.longTermDebtToEquity = NumberUtil.parseFloat(values[17]);
                fd.totalTermDebtToEquity = NumberUtil.parseFloat(values[18]);
                fd.returnOnAverageAssets = NumberUtil.parseFloat(values[19]);
                fd.returnOnAverageEquity = NumberUtil.parseFloat(values[20]);
                fd.returnOnInvestment = NumberUtil.parseFloat(values[21]);
                fd.beta = NumberUtil.parseFloat(values[22]);
                fd.netProfitMargin = NumberUtil.parseFloat(values[23]);
                fd.grossMargin = NumberUtil.parseFloat(values[24]);
                fd.ebitdaMargin = NumberUtil.parseFloat(values[25]);

                fd.operatingMargin = NumberUtil.parseFloat(values[26]);
                fd.employees = LongParser.parse(values[27]);
                // Revenue, net income and EBITDA get an "M" suffix before LongParser parses them,
                // unlike employees in column 27.
                fd.revenue = LongParser.parse(values[28] + "M");
                fd.netIncome = LongParser.parse(values[29] + "M");

                fd.ebitda = LongParser.parse(values[30] + "M");
            }

            if (fd != null) {
                // Prefers the "EXCHANGE:SYMBOL" form, then SymbolMappings.toSymbol. Without a match,
                // the symbol from the response is kept, and the collector keys the quote by that
                // symbol.
                if (symbols.containsKey(fd.getFullSymbol())) {
                    fd.symbol = fd.getFullSymbol();
                } else {
                    String googleSymbol;
                    googleSymbol = SymbolMappings.toSymbol(fd.symbol);
                    if (symbols.containsKey(googleSymbol)) {
                        fd.symbol = googleSymbol;
                    }
                }

                // Every parsed row is passed on, whether or not its symbol matched a requested
                // one.
                callback.addQuote(fd);
            }
        }
    }

    /**
     * Skips lines until one starts with the data prefix and returns the rest of that first match,
     * e.g. "google.finance.data = {x}" gives "{x}"; returns null at end of input.
     */
    private static String readDataLine(BufferedReader is) throws IOException {
        String line;
        boolean found;

        found = false;
        line = is.readLine();

        while (line != null && !found) {
            if (line.startsWith("google.finance.data = ")) {
                found = true;
            } else {
                line = is.readLine();
            }
        }

        if (line == null) {
            return null;
        }

        return line.substring("google.finance.data = ".length());
    }

    /**
     * Returns null when the line doesn't match the related-table pattern; otherwise splits the
     * captured row text on "},{" and keeps each piece's values text, logging and dropping pieces
     * without one, so the list can be empty.
     */
    private List extractSymbols(String line) {
        Matcher m;

        if (!(m = RELATED_PATTERN.matcher(line)).matches()) {
            LOG.warn("Doesn't match!");
            return null;
        }

        String content = m.group(2);

        LOG.debug(content);

        String[] split = COMMA_SPLIT_PATTERN.split(content);
        List out = new ArrayList();

        for (String a : split) {
            Matcher symPat = VALUES_PATTERN.matcher(a);
            if (!symPat.matches()) {
                LOG.warn("symPat doesn't match.");
            } else {
                out.add(symPat.group(1));
            }
        }

        return out;
    }
}

/*
 * Fetches intraday prices over HTTP and feeds them to a sink. fetchQuotesInto builds a request
 * path from the symbol and period, checks the status code, and passes the body to parseQuoteLines.
 * parseQuoteLines first uses readTimeZone to skip past the TIMEZONE_OFFSET line, then sends each
 * remaining data line to parseQuoteLine. Each call returns the latest absolute timestamp, which is
 * passed into the next call so relative lines can be dated. One HttpClient per instance is shared
 * by every fetch and is reconfigured at the start of each one.
 */
package com.portfolio;
import org.joda.time.DateTimeZone;
import org.apache.commons.httpclient.URIException;
import org.apache.commons.httpclient.HttpException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Pattern;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GoogleIntradayProvider extends IntradayQuoteProvider {
    private static final Logger logger = LoggerFactory.getLogger(GoogleIntradayProvider.class);

    private static final Pattern commaPattern = Pattern.compile(",");

    private final HttpClient httpClient = HttpClientFactory.create();

    public GoogleIntradayProvider() {
        
        httpClient.getParams().setParameter("http.useragent", 
                    "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 6.1; WOW64; Trident/4.0; SLCC2; .NET CLR 2.0.50727; .NET CLR 3.5.30729; .NET CLR 3.0.30729; Media Center PC 6.0; MDDC)");
        
        httpClient.getSchemeRegistry().register("www.google.com", 80, "http");
    }
    
    /**
     * Both periods give 120000 ms, which is the 120-second interval that buildPricesPath requests
     * with i=120. parseQuoteLine multiplies relative interval counts by this value.
     */
    @Override
    public final int getTimeoutMillis(IntradayPeriod period) {
        switch(period) {
        case DAY_1:
            return 2 * 60 * 1000;
        case DAY_5:
        default:
            return 2 * 60 * 1000;
        }
    }
    
    @Override
    protected final void fetchQuotesInto(String symbol, IntradayPeriod period, IntradayQuoteSink sink) throws FetchException {
        // The client is reconfigured on every fetch, so connection settings changed after
        // construction still take effect.
        HttpClientFactory.configure(httpClient, this.connectionSettings);

        String googleName = buildPricesPath(symbol, period);
        HttpRequest httpget = new HttpGetRequest(googleName);

        httpget.prepare();
        
        try {
            logger.warn(httpget.getURI().toString());
            int code = httpClient.execute(httpget);
            // Any status of 400 or above is reported as an unknown symbol. Any other status that
            // is not 200, such as a 3xx, is reported as a plain FetchException.
            if (code >= 400) {
                throw new UnknownSymbolException("Got status code of "+ code +
                        " from GoogleFinance Intraday Getprices for " + symbol);
                
            } else if (code != 200) {
                throw new FetchException("Got status code of "+ code +
                        " from GoogleFinance Intraday Getprices for " + symbol);
            }
            InputStream is = httpget.getContent();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            
            parseQuoteLines(symbol, period, rd, sink);
        } catch (HttpException he) {
            throw new FetchException(he);
            
        } catch (IOException ioe) {
            throw new FetchException(ioe);
            
        } finally {
            // Runs on success and on every exception, so the request is released even when parsing
            // throws.
            httpget.release();
        }
    }

    /**
     * Reads the time zone header, then hands every following quote line to the sink.
     */
    private void parseQuoteLines(String symbol, IntradayPeriod period, BufferedReader rd, IntradayQuoteSink sink) 
            throws FetchException {
        String line;
        
        // This consumes the header lines up to and including the offset line, so the loop below
        // starts at the first line after it.
        DateTimeZone zoneOffset = readTimeZone(rd);
        
        if (zoneOffset == null) {
            throw new UnknownSymbolException("Quote data not available from Google Getprices for " + symbol);
        }
        
        TimeZone timeZone = zoneOffset.toTimeZone(); 
        // Stays null until a line beginning with "a" is seen. Every relative line is measured from
        // the most recent such line.
        Date anchor = null;
        
        try {
            line = rd.readLine();
        } catch (IOException ioe) {
            throw new FetchException("Problem reading data from response.", ioe);
        }
        
        try {
            while (line != null) {
                line = line.trim();

                // Blank lines are skipped. A later TIMEZONE_OFFSET line is skipped too, but it
                // does not change the zone already chosen.
                if (!line.equals("") && parseTimeZoneLine(line) == null) {
                    anchor = parseQuoteLine(symbol, period, line, anchor, timeZone, sink);
                }
                line = rd.readLine();
            }
        } catch (IOException ioe) {
            throw new FetchException("Problem reading quote lines from response for symbol, " + symbol, ioe);
        }
    }

    /**
     * Returns the anchor to use for the next line: the new absolute time if this line starts with
     * "a", otherwise the anchor it was given.
     */
    private Date parseQuoteLine(String symbol, IntradayPeriod period, String line, Date anchor, TimeZone timeZone, IntradayQuoteSink sink) {
        String[] tokens = commaPattern.split(line);
        // A line without exactly six comma-separated fields is logged and dropped, and the anchor
        // is left unchanged.
        if (tokens.length != 6) {
            logger.warn("Ignoring badly formatted line ({}): '{}'", symbol, line);
        } else {
            Date date;
            
            // "a"-prefixed lines hold an absolute time in seconds, others an interval count after it
            if (tokens[0].startsWith("a")) {
                // Seconds are turned into milliseconds. For example, "a1300000000" gives
                // 1300000000000 ms and becomes the new anchor.
                date = new Date(Long.valueOf(tokens[0].substring(1)).longValue() * 1000L);
                anchor = date;
            } else {
                 // For example, "5" after that anchor gives 1300000000000 + 5 × 120000 =
                 // 1300000600000 ms, which is ten minutes later.
                 date = new Date(anchor.getTime() + Long.valueOf(tokens[0]).longValue() * getTimeoutMillis(period));
            }
            try {
                // The fields are read by position: token 1 gives both close and last, token 2
                // high, token 3 low, token 4 open and token 5 volume.
                sink.addQuote(symbol, date, 
                        Float.valueOf(tokens[4]).floatValue(),
                        Float.valueOf(tokens[2]).floatValue(),
                        Float.valueOf(tokens[3]).floatValue(),
                        Float.valueOf(tokens[1]).floatValue(),
                        Long.valueOf(tokens[5]).longValue(),
                        Float.valueOf(tokens[1]).floatValue(),
                        timeZone);
            } catch (NumberFormatException e) {
                // The anchor was already advanced above, so a dropped "a" line still dates the
                // relative lines after it.
                logger.warn("Ignoring line ({}) with incompatible number format: '{}'", symbol, line);
            }
        }
        
        return anchor;
    }

    /**
     * Skips lines until the time zone offset line and returns its offset.
     */
    private static DateTimeZone readTimeZone(BufferedReader rd) throws FetchException {
        String line = null;
        
        try {
            line = rd.readLine();
            
            while (line != null) {
                DateTimeZone zoneOffset = parseTimeZoneLine(line);
                
                if (zoneOffset != null) {
                    return zoneOffset;
                }
                
                line = rd.readLine();
            }

            return null;    // we ran out of lines looking for timezone
        } catch (IOException ioe) {
            throw new FetchException("Problem reading data from response.", ioe);
        }
    }

    /**
     * Returns null for any line without the marker, which is how both readTimeZone and
     * parseQuoteLines tell offset lines apart.
     */
    private static DateTimeZone parseTimeZoneLine(String line) {
        if (line.indexOf("TIMEZONE_OFFSET=") != -1) {
            // The value after the first "=" is taken as minutes. For example, -300 gives hours -5
            // and minutes 0, which is UTC-05:00, and 330 gives +05:30.
            int offset = Integer.valueOf(line.substring(line.indexOf("=") + 1)).intValue();
            
            return DateTimeZone.forOffsetHoursMinutes(offset / 60, offset % 60);
        } else {
            return null;
        }
    }

    private static String buildPricesPath(String symbol, IntradayPeriod period) {
        // Looks for an "EXCHANGE:SYMBOL" form in the mapped name.
        String googleName = SymbolMappings.toYahooName(symbol);
        int idx = googleName.indexOf(":");

        String qp, xp;
        
        // Without a colon, the whole name is URL-encoded into q, with no x parameter. If encoding
        // fails, the raw name is sent instead.
        if (idx == -1) {
            try {
                qp = "q=" + UrlEncoder.encode(googleName);
            } catch (URIException ee) {
                logger.error("Could not URI encode: '{}'", googleName);
                qp = "q=" + googleName;
            }
            xp = "";
        } else {
            // With a colon, the part after it becomes q and the part before it becomes x, both
            // left unencoded. For example, "EX:ABC" gives "q=ABC&x=EX".
            qp = "q=" + googleName.substring(idx+1);
            xp = "&x=" + googleName.substring(0, idx);
        }
        
        String interval;
        String params;
        // DAY_1 requests p=1d, and every other period requests p=5d. Both use a 120-second
        // interval.
        switch (period) {
        case DAY_1:
            params = "1d";
            interval = "120";
            break;
        default:
            params = "5d";
            interval = "120";
            break;
        }

        // The ts parameter takes its value from DateValue.getTimestamp.
        DateValue dv = new DateValue();
        
        String googlePath = "/finance/getprices" +
                "?" + qp + xp + 
                "&i=" + interval +
                "&p=" + params + 
                "&f=d,c,v,o,h,l&df=cpct&auto=1" + 
                "&ts=" + dv.getTimestamp();
        
        return googlePath;
    }

}

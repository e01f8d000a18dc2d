/*
 * Static helpers for building Yahoo request paths, checking and splitting symbols and CSV lines,
 * and parsing and formatting numbers and New York dates. All four date formats share one static
 * instance each, and the static block sets them to the New York zone. The static block also builds
 * the suffix-to-currency map that getCurrencyForSymbol reads. The parse methods return a fallback
 * on failure instead of throwing: ZERO, null, or a sentinel that formatLong and formatFloat turn
 * into marker text.
 */
package com.portfolio;
import org.apache.commons.httpclient.URIException;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class NumberUtil {
    /**
     * Each match begins at the start of the line or at a comma. A field is either a quoted string,
     * where "" stands for a quote character, or a run of characters that are not commas.
     */
    private static final Pattern csvFieldPattern = Pattern.compile("(?:^|,)(\"(?:[^\"]|\"\")*\"|[^,]*)");
    
    /**
     * Matches any string that contains whitespace or a colon anywhere, so "A B" and "X:Y" both
     * match.
     */
    private static final Pattern whitespacePattern = Pattern.compile("^.*[\\s:]+.*$");
    
    /**
     * matches() must cover the whole symbol: one or more letters or digits, then six digits, P or
     * C, and eight digits. For example, "X123456P12345678" matches.
     */
    private static final Pattern optionSymbolPattern = Pattern.compile("[A-Z0-9]+[0-9]{6}[PC][0-9]{8}$");

    private static TimeZone newYorkTimeZone = TimeZone.getTimeZone("America/New_York");
    
    private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("M/d/yyyy h:mma");

    private static final SimpleDateFormat monthDayFormat = new SimpleDateFormat("MMMd");

    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("h:mma");
    
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yy");
    
    /**
     * Maps exchange suffixes, including the leading dot, to currency codes. Each code must be
     * accepted by Currency.valueOf when the class loads.
     */
    private static final String[][] exchangeCurrencies = {
            { ".CBT", "USD" },
            { ".CME", "USD" },
            { ".NYB", "USD" },
            { ".CMX", "USD" },
            { ".NYM", "USD" },
            { ".OB", "USD" },
            { ".PK", "USD" },
            
            { ".BA", "ARS" },
            
            { ".VI", "EUR" },
            
            { ".AX", "AUD" },
            
            { ".BR", "EUR" },
            { ".SA", "BRL" },
            
            { ".TO", "CAD" },
            { ".V", "CAD" },
            
            { ".SS", "CNY" },
            { ".SZ", "CNY" },
            
            { ".CO", "DKK" },
            
            { ".PA", "EUR" },
            { ".BE", "EUR" },
            { ".BM", "EUR" },

            { ".DU", "EUR" },
            { ".F", "EUR" },
            { ".HM", "EUR" },
            { ".HA", "EUR" },
            { ".MU", "EUR" },
            { ".SG", "EUR" },
            { ".DE", "EUR" },
            
            { ".HK", "HKD" },
            
            { ".BO", "INR" },
            { ".NS", "INR" },
            
            { ".JK", "IDR" },

            { ".TA", "ILS" },
            
            { ".MI", "EUR" },
            
            { ".KS", "KRW" },
            { ".KQ", "KRW" },
            
            { ".MX", "MXN" },
            
            { ".AS", "EUR" },
            
            { ".NZ", "NZD" },
            
            { ".OL", "NOK" },
     
            { ".LS", "EUR" },
            
            { ".SI", "SGD" },
            
            { ".BC", "EUR" },
            { ".BI", "EUR" },
            { ".MF", "EUR" },
            { ".MC", "EUR" },
            { ".MA", "EUR" },
            
            { ".ST", "SEK" },
            
            { ".SW", "CHF" },
            { ".VX", "CHF" },
            
            { ".TWO", "TWD" },
            { ".TW", "TWD" },
            
            { ".L", "GBP" } // United Kingdom
    };
    
    private static final Map currencyByExchange = new HashMap();
    
    static {
        dateTimeFormat.setTimeZone(newYorkTimeZone);
        monthDayFormat.setTimeZone(newYorkTimeZone);
        timeFormat.setTimeZone(newYorkTimeZone);
        dateFormat.setTimeZone(newYorkTimeZone);
        
        // The keys keep the dot, so they match the substring that getCurrencyForSymbol takes from
        // the last dot.
        for (String[] exchange : exchangeCurrencies) {
            currencyByExchange.put(exchange[0], Currency.valueOf(exchange[1]));
        }
    }
    
    
    public static String getIchartHost() {
        return "ichart.finance.yahoo.com";
    }
    
    public static String getDownloadHost() {
        return "download.finance.yahoo.com";
    }
    
    public static String getQueryHost() {
        return "query.yahooapis.com";
    }

    /**
     * Unlike the other path builders, this one lets URIException reach the caller.
     */
    public static String getAutocompletePath(String symbol) throws URIException {
        return "/aq/autoc?query=" + UrlEncoder.encode(symbol) + "&region=US&lang=en-US&callback=YAHOO.util.ScriptNodeDataSource.callbacks";
    }
    
    /**
     * Returns null when no usable symbol remains. For example, fields "s" and "l1" with symbols
     * ["A", "B C"] give f=sl1 and s=A, because "B C" is rejected as invalid.
     */
    public static String getQuotesCsvPath(String[][] fields, List symbols) {
        String param, fieldList, symbolList;
        
        StringBuffer buf = new StringBuffer();
        for (String[] field : fields) {   // the fields have the param char at index 0
            buf.append(field[0]);
        }
        fieldList = buf.toString();
        

        try {
            // If encoding fails, the list is built again with Strings.join instead, which skips
            // the validity filter.
            symbolList = UrlEncoder.encode(joinSymbols(symbols));
        } catch (URIException ee) {
            symbolList = Strings.join(symbols);
        }

        param = "/d/quotes.csv?s=" + symbolList + "&f=" + fieldList + "&e=.csv";

        if (symbolList.equals("")) {
            return null;
        }
        
        return param;
    }

    /**
     * Joins the valid symbols with commas. A null or empty list, or a list with no valid symbols,
     * gives "".
     */
    private static String joinSymbols(List symbols) {
        StringBuilder buf = new StringBuilder();
        
        if (symbols == null) {
            return buf.toString();
        }
        
        for (String symbol : (List<String>) symbols) {
            String sym = symbol;
            if (isValidSymbol(sym)) {
                buf.append(sym.toString());
                buf.append(',');
            }
        }
        
        // Removes the trailing comma added after the last symbol.
        if (buf.length() > 0) {
            buf.deleteCharAt(buf.length()-1);
        }
        
        return buf.toString();
    }

    /**
     * Returns false for null, blank, or any trimmed value that contains whitespace or a colon.
     */
    public static boolean isValidSymbol(String symbol) {
        if (symbol == null) {
            return false;
        }
        
        String sym = symbol.trim();
        
        if (sym.equals("")) {
            return false;
        }
        
        if (whitespacePattern.matcher(sym).matches()) {
            return false;
        }
        
        return true;
    }

    public static String getYqlPath(String symbol) {
        String param;
        String query, request, postfix;
        
        query = "select * from html where url=\"http://finance.yahoo.com/q?s=";
        postfix = "\" and xpath='//div[@id=\"yfi_investing_head\"]/h1|//div[@class=\"yfi_quote_summary\"]//div[@class=\"title\"]/span|//div[@id=\"yfi_quote_summary_data\"]/table/tr/td'";
        
        try {
            // The symbol is encoded once inside the page URL, then the whole query is encoded
            // again, so the symbol ends up encoded twice.
            request = UrlEncoder.encode(query + UrlEncoder.encode(symbol) + postfix);
        } catch (URIException ee) {
            // If encoding fails, the request is the raw symbol alone, without the query text.
            request = symbol;
        }
        
        param = "/v1/public/yql?q=" + request;
        return param;
    }
    
    public static boolean isOptionSymbol(String symbol) {
        return optionSymbolPattern.matcher(symbol).matches();
    }

    /**
     * For example, a,"b,c",d splits into a, b,c and d, and a,,b keeps an empty middle field. An
     * empty line gives one empty field. Doubled quotes inside a field stay doubled.
     */
    public static String[] splitCsvLine(String csvLine) {
        List fields = new ArrayList();
        Matcher m = csvFieldPattern.matcher(csvLine);
        
        while (m.find()) {
            String field = m.group();
            // Drops the separator comma that the pattern includes in every match after the first.
            field = field.replaceAll("^,", "");
            field = field.replaceAll("^\"(.*)\"$", "$1");
            fields.add(field);
        }
        
        return (String[]) fields.toArray(new String[0]);
    }

    /**
     * Uses the default time zone. Calendar months are zero-based and padded to two digits, so
     * March is written a=02. Day and year are not padded.
     */
    public static String getHistoricalCsvPath(String symbol, Date start, Date end, String period) {
        Calendar calendar = Calendar.getInstance();
        StringBuilder buf = new StringBuilder();
        buf.append("/table.csv?");
        buf.append("s=");
        try {
            buf.append(UrlEncoder.encode(symbol));
        } catch (URIException e) {
            buf.append(symbol);
        }
        buf.append("&");
        
        // start date
        calendar.setTime(start);
        buf.append("a=").append(String.format("%02d", calendar.get(Calendar.MONTH))).append("&");
        buf.append("b=").append(calendar.get(Calendar.DAY_OF_MONTH)).append("&");
        buf.append("c=").append(calendar.get(Calendar.YEAR)).append("&");
        
        // end date
        calendar.setTime(end);
        buf.append("d=").append(String.format("%02d", calendar.get(Calendar.MONTH))).append("&");
        buf.append("e=").append(calendar.get(Calendar.DAY_OF_MONTH)).append("&");
        buf.append("f=").append(calendar.get(Calendar.YEAR)).append("&");
        buf.append("g=").append(period);
        buf.append("&ignore=.csv");

        return buf.toString();
    }

    /**
     * Any failure, including a null argument, gives BigDecimal.ZERO.
     */
    public static BigDecimal parseBigDecimal(String s) {
        BigDecimal number;
        try {
            number = new BigDecimal(s);
        } catch (Throwable t) {
            number = BigDecimal.ZERO;
        }
        
        return number;
    }

    /**
     * Long.MIN_VALUE marks a failed parse. formatLong shows it as NOT_AVAILABLE_LONG.
     */
    public static long parseLong(String s) {
        long number = Long.MIN_VALUE;

        try {
            number = Long.valueOf(s).longValue();
        } catch (Throwable t) {
            number = Long.MIN_VALUE;
        }
        return number;
    }

    /**
     * Commas are removed first, so "1,234.5" gives 1234.5. A failure gives Float.MIN_VALUE, which
     * is the smallest positive float, not the most negative one.
     */
    public static float parseFloat(String s) {
        float number = Float.MIN_VALUE;
        
        try {
            number = Float.valueOf(s.replace(",", "")).floatValue();
        } catch (Throwable th) {
            number = Float.MIN_VALUE;
        }
        return number;
    }

    
    /**
     * Float.MIN_VALUE and Float.MAX_VALUE are sentinels. Any other value, including 0, is printed
     * normally.
     */
    public static String formatFloat(float value) {
        if (value == Float.MIN_VALUE) {
            return "NOT_AVAILABLE_FLOAT";
        }
        
        if (value == Float.MAX_VALUE) {
            return "IMPLEMENTATION_DOES_NOT_PROVIDE_FLOAT";
        }
        return Float.toString(value);
    }
    
    public static String formatLong(long value) {
        if (value == Long.MIN_VALUE) {
            return "NOT_AVAILABLE_LONG";
        }
        
        if (value == Long.MAX_VALUE) {
            return "IMPLEMENTATION_DOES_NOT_PROVIDE_LONG";
        }
        
        return Long.toString(value);
    }

    /**
     * Reads a month/day/year and a 12-hour time in New York time. Returns null if parsing fails.
     */
    public static Date parseDateTime(String value) {
        Date date;
        
        try {
            date = dateTimeFormat.parse(value);
        } catch (Exception e) {
            date = null;
        }
        
        return date;
    }

    public static Date parseDate(String value) {
        Date date;
        
        try {
            date = dateFormat.parse(value);
        } catch (Exception e) {
            date = null;
        }
        
        return date;
    }
    
    /**
     * Tries a month abbreviation with a day first, then a bare time. Returns null if neither
     * format parses.
     */
    public static Date parseTime(String time) {
        Date date;
        
        // month and day, in the current year
        try {
            Date d = monthDayFormat.parse(time);
            Calendar now = Calendar.getInstance(newYorkTimeZone);
            int year = now.get(Calendar.YEAR);
            now.setTime(d);
            Calendar c = Calendar.getInstance(newYorkTimeZone);
            // Clearing the calendar sets the time fields to zero, so the result is midnight in New
            // York on that month and day of the current New York year.
            c.clear();
            c.set(Calendar.YEAR, year);
            c.set(Calendar.MONTH, now.get(Calendar.MONTH));
            c.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH));
            c.setTimeZone(newYorkTimeZone);
            date = c.getTime();
        } catch (Exception e) {
            date = null;
        }
        
        if (date != null) {
            return date;
        } 
        
        // just a time of day, on the current date
        try {
            // For example, "9:30AM" gives today's date in New York at 09:30:00.000.
            Date d = timeFormat.parse(time);
            Calendar now = Calendar.getInstance(newYorkTimeZone);
            now.setTime(d);
            Calendar c = Calendar.getInstance(newYorkTimeZone);
            c.set(Calendar.HOUR_OF_DAY, now.get(Calendar.HOUR_OF_DAY));
            c.set(Calendar.MINUTE, now.get(Calendar.MINUTE));
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            c.setTimeZone(newYorkTimeZone);
            date = c.getTime();
        } catch (Exception e) {
            date = null;
        }
        
        return date;
    }

    /**
     * For example, "ABC.TO" gives CAD. A null symbol, a symbol with no dot, or an unlisted suffix
     * such as ".B" in "BRK.B" gives USD.
     */
    public static Currency getCurrencyForSymbol(String symbol) {
        if (symbol == null) {
            return Currency.USD;
        }
        
        // The last dot is used, so only the final suffix counts.
        int idx = symbol.lastIndexOf(".");
        
        if (idx == -1) {
            return Currency.USD;
        }
        
        String exchange = symbol.substring(idx);

        Currency c = (Currency) currencyByExchange.get(exchange);
        if (c != null) {
            return c;
        } else {
            return Currency.USD;
        }
    }

}

/*
 * Receives intraday quotes one at a time, each carrying its own time zone.
 */
package com.portfolio;

import java.util.Date;
import java.util.TimeZone;

public interface IntradayQuoteSink extends Lifecycle {
    /**
     * The callers shown pass the result of a provider's getTimeoutMillis here.
     */
    public abstract void setQuoteCount(int timeoutMillis);
    
    public abstract void addQuote(String symbol,
            Date timestamp,
            float open,
            float high,
            float low,
            float close,
            long volume, 
            float last, 
            TimeZone timeZone);
}

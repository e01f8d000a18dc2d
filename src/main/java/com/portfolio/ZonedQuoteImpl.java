/*
 * Stores a time zone alongside the fields kept by HistoricalQuoteImpl. The no-argument constructor
 * leaves the zone null.
 */
package com.portfolio;

import java.util.Date;
import java.util.TimeZone;

public final class ZonedQuoteImpl extends HistoricalQuoteImpl implements ZonedQuote {

    private TimeZone timeZone;

    
    public ZonedQuoteImpl() {}
    
    /**
     * adjClose comes before volume here, which is the opposite of the sink's addQuote order of
     * volume then last.
     */
    public ZonedQuoteImpl(String symbol, Date date, 
                          float open, float high, float low, float close, 
                          float adjClose, long volume, TimeZone timeZone) {
        super(symbol, date, open, high, low, close, adjClose, volume);
        this.timeZone = timeZone;
    }
    
    public final TimeZone getTimeZone() {
        return timeZone;
    }
}

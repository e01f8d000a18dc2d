/*
 * A historical quote that also carries its time zone.
 */
package com.portfolio;

import java.util.TimeZone;

public interface ZonedQuote extends HistoricalQuote {
    public TimeZone getTimeZone();
}

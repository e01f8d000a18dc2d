/*
 * Receives intraday quotes with their exchange time zone and wraps each in a ZonedQuoteImpl, which
 * GroupedDataBuilder needs to key minutes and detect day changes in that zone.
 */
package com.portfolio;

import java.util.Date;
import java.util.TimeZone;

final class PeriodDataBuilder extends GroupedDataBuilder implements IntradayQuoteSink {

    public PeriodDataBuilder(int warmupCount, TimePeriod period) {
        super(warmupCount, period);
    }

    public final void addQuote(String datasetSymbol, Date quoteDate, float open, float high, float low, float close, long volume, float adjClose, TimeZone exchangeTimeZone) {
        addPointBySegment(new ZonedQuoteImpl(datasetSymbol, quoteDate, open, high, low, close, adjClose, volume, exchangeTimeZone));
    }

}

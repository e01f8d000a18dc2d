/*
 * Receives daily quotes through TransactionHandler and adds each one as a per-day point. The quote
 * constructor takes adjClose before volume, unlike the order of handleQuote.
 */
package com.portfolio;

import java.util.Date;

final class IntradayDataBuilder extends PerPointDataBuilder implements TransactionHandler {

    public IntradayDataBuilder(int warmupCount) {
        super(warmupCount);
    }

    public final void handleQuote(String datasetSymbol, Date quoteDate, float open, float high, float low, float close, long volume, float adjClose) {
        this.addDailyPoint(new HistoricalQuoteImpl(datasetSymbol, quoteDate, open, high, low, close, adjClose, volume));
    }

}

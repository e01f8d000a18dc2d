/*
 * Contract for fetching a symbol's dividends between two dates into a listener.
 */
package com.portfolio;

import java.util.Date;

public interface DividendFetcher extends Fetcher {
    void fetchDividends(String symbol, Date startDate, Date endDate, DividendListener listener);
}

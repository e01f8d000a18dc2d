/*
 * Mutable holder for one dividend payment: symbol, date and amount.
 */
package com.portfolio;

import java.util.Date;

public final class DividendRecord {
    public String symbol;
    public Date date;
    public float dividend;

    /**
     * Leaves date null and dividend zero.
     */
    public DividendRecord() {
        this.symbol = "";
    }

    public DividendRecord(String symbol, Date date, float adjClose) {
        this.symbol = symbol;
        this.date = date;
        // The third argument becomes the amount; the Yahoo fetcher passes the parsed second CSV
        // column.
        this.dividend = adjClose;
    }
}

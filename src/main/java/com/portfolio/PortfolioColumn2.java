/*
 * Defines the columns of the top-level portfolio totals table as a fixed series of static
 * instances. Each one carries a key, header label, tooltip, row property name, value type,
 * alignment, format type, reverse-sort flag and default width. Every constructor call hands the
 * shared list and key map to ColumnDefinition together with the next ordinal, so the order of the
 * declarations below fixes the ordinals: NAME is 0 and CASH_PERCENTAGE is 21. getColumns, getByKey
 * and getColumnNames all read those shared collections.
 */
package com.portfolio;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;

public final class PortfolioColumn2 extends ColumnDefinition {
    /**
     * Shared list passed to every constructor call. It must be declared above the column
     * constants, because static fields initialise in source order and a constant built earlier
     * would pass null here.
     */
    private static List allColumns = new ArrayList();
    /**
     * Key map handed to ColumnDefinition along with the list; getByKey reads from it.
     */
    private static Map columnsByKey = new HashMap();
    /**
     * Post-incremented in the constructor, so each column takes the current value; after all 22
     * declarations it holds 22.
     */
    private static int nextOrdinal = 0;
    /**
     * NAME is the only left-aligned String column; every other column is a right-aligned Float.
     */
    public static final PortfolioColumn2 NAME = new PortfolioColumn2("NAME", "Name", "Name of the Watchlist or Portfolio", "name", (Class) String.class, SWT.LEFT, ColumnType.STRING, false, 100);
    public static final PortfolioColumn2 DAY_CHANGE = new PortfolioColumn2("CHANGE_VALUE", "Day's Gain", "Today's gain or loss", "dayValueChange", (Class) Float.class, SWT.RIGHT, ColumnType.CURRENCY, false, 60);
    public static final PortfolioColumn2 DAY_CHANGE_RATED = new PortfolioColumn2("CHANGE_VALUE_RATED", "Day's Gain Converted", "Today's gain or loss converted to the currency of the Portfolio Totals", "dayValueChangeRated", (Class) Float.class, SWT.RIGHT, ColumnType.CURRENCY, false, 70);
    public static final PortfolioColumn2 DAY_PERCENT = new PortfolioColumn2("CHANGE_PERCENT", "Percent", "Today's percentage change", "todayTotal", (Class) Float.class, SWT.RIGHT, ColumnType.PERCENT, false, 60);
    public static final PortfolioColumn2 BUY_VALUE = new PortfolioColumn2("BUY_VALUE", "Buy Val", "Original purchase value", "buyValue", (Class) Float.class, SWT.RIGHT, ColumnType.CURRENCY, false, 80);
    /**
     * Reads the same row property, buyValue, as BUY_VALUE; only the key, label and tooltip differ.
     */
    public static final PortfolioColumn2 BUY_VALUE_RATED = new PortfolioColumn2("BUY_VALUE_RATED", "Buy Val Rated", "Original purchase value converted to the currency of the Portfolio Totals", "buyValue", (Class) Float.class, SWT.RIGHT, ColumnType.CURRENCY, false, 80);
    /**
     * Private, but its constructor still runs during class initialisation, so it takes ordinal 6
     * and reaches the shared collections like the public constants; the same holds for YTD_INCOME
     * and INCOME_1Y.
     */
    private static PortfolioColumn2 COST_BASIS = new PortfolioColumn2("COST_BASIS", "Cost Basis", "Cost basis of this position", "costBasis", (Class) Float.class, SWT.RIGHT, ColumnType.CURRENCY, false, 80);
    /**
     * Uses the same costBasis property as COST_BASIS.
     */
    public static final PortfolioColumn2 COST_BASIS_RATED = new PortfolioColumn2("COST_BASIS_RATED", "Cost Basis Rated", "Cost basis of this position converted to the currency of the Portfolio Totals", "costBasis", (Class) Float.class, SWT.RIGHT, ColumnType.CURRENCY, false, 80);
    public static final PortfolioColumn2 TOTAL_CHANGE = new PortfolioColumn2("TOTAL_CHANGE", "Gain", "Gain or loss from purchase price including transaction costs", "totalValueChange", (Class) Float.class, SWT.RIGHT, ColumnType.CURRENCY, false, 80);
    public static final PortfolioColumn2 TOTAL_CHANGE_RATED = new PortfolioColumn2("TOTAL_CHANGE_RATED", "Gain Converted", "Gain or loss from purchase value converted to the currency of the Portfolio Totals", "totalValueChangeRated", (Class) Float.class, SWT.RIGHT, ColumnType.CURRENCY, false, 80);
    public static final PortfolioColumn2 TOTAL_CHANGE_PERCENT = new PortfolioColumn2("TOTAL_CHANGE_PERCENT", "Gain %", "Gain or loss percentage from purchase value including transaction costs", "overallTotal", (Class) Float.class, SWT.RIGHT, ColumnType.PERCENT, false, 60);
    public static final PortfolioColumn2 TOTAL_RETURN_VALUE = new PortfolioColumn2("TOTAL_RETURN_VALUE", "TR", "The Total Return gain/loss value for this position including transaction costs and distributions", "totalReturnValue", (Class) Float.class, SWT.RIGHT, ColumnType.CURRENCY, false, 80);
    /**
     * Uses the same totalReturnValue property as TOTAL_RETURN_VALUE.
     */
    public static final PortfolioColumn2 TOTAL_RETURN_VALUE_RATED = new PortfolioColumn2("TOTAL_RETURN_VALUE_RATED", "TR Rated", "The Total Return gain/loss value for this position including transaction costs and distributions converted to the currency of the Portfolio Totals", "totalReturnValue", (Class) Float.class, SWT.RIGHT, ColumnType.CURRENCY, false, 80);
    public static final PortfolioColumn2 TOTAL_RETURN_PERCENT = new PortfolioColumn2("TOTAL_RETURN_PERCENT", "TR %", "The Total Return gain/loss percentage for this position including transaction costs and distributions", "totalReturnPercent", (Class) Float.class, SWT.RIGHT, ColumnType.PERCENT, false, 60);
    public static final PortfolioColumn2 TOTAL_VALUE = new PortfolioColumn2("TOTAL_VALUE", "Market Val", "Current market value of position", "totalValue", (Class) Float.class, SWT.RIGHT, ColumnType.CURRENCY, false, 80);
    public static final PortfolioColumn2 TOTAL_VALUE_RATED = new PortfolioColumn2("TOTAL_VALUE_RATED", "Market Val Converted", "Current market value of position converted to the currency of the Portfolio", "totalValueRated", (Class) Float.class, SWT.RIGHT, ColumnType.CURRENCY, false, 80);
    /**
     * The only column here created with reverseSort set to true.
     */
    public static final PortfolioColumn2 EXCHANGE_RATE = new PortfolioColumn2("EXCHANGE_RATE", "Exch Rate", "Exchange rate between the currency of the Portfolio and the currency of the Portfolio Totals", "exchangeRate", (Class) Float.class, SWT.RIGHT, ColumnType.DECIMAL, true, 60);
    public static final PortfolioColumn2 DIVIDEND_VALUE = new PortfolioColumn2("DIVIDEND_VALUE", "Dividend Value", "The yearly value of the current dividend for the holdings in this portfolio", "dividendValue", (Class) Float.class, SWT.RIGHT, ColumnType.CURRENCY, false, 70);
    private static PortfolioColumn2 YTD_INCOME = new PortfolioColumn2("INCOME_YTD", "YTD Income", "The total value of dividends and capital gains paid year-to-date by this lot as recorded in the transactions", "incomeYTD", (Class) Float.class, SWT.RIGHT, ColumnType.CURRENCY, false, 70);
    private static PortfolioColumn2 INCOME_1Y = new PortfolioColumn2("INCOME_1Y", "1Y Income", "The total value of dividends and capital gains paid in the last 12 months by this lot as recorded in the transactions", "income1Y", (Class) Float.class, SWT.RIGHT, ColumnType.CURRENCY, false, 70);
    public static final PortfolioColumn2 CASH_VALUE = new PortfolioColumn2("CASH_VALUE", "Cash", "The amount of cash in this portfolio.", "cash", (Class) Float.class, SWT.RIGHT, ColumnType.CURRENCY, false, 70);
    public static final PortfolioColumn2 CASH_PERCENTAGE = new PortfolioColumn2("CASH_PERCENTAGE", "Cash %", "The percentage of this portfolio represented by its cash holdings.", "cashPercentage", (Class) Float.class, SWT.RIGHT, ColumnType.PERCENT, false, 70);

    /**
     * Returns the shared list itself, not a copy, so any change a caller makes is seen by every
     * other user.
     */
    public static List getColumns() {
        return allColumns;
    }

    /**
     * An unknown key yields null, as HashMap.get does.
     */
    public static ColumnDefinition getByKey(String key) {
        return (ColumnDefinition) columnsByKey.get(key);
    }

    /**
     * Collects each column's field, the row property name such as name or dayValueChange, rather
     * than its key such as NAME or CHANGE_VALUE. Entries follow the order of the shared list.
     */
    public static String[] getColumnNames() {
        List list = new ArrayList();
        Iterator iterator = allColumns.iterator();
        while (iterator.hasNext()) {
            ColumnDefinition column = (ColumnDefinition) iterator.next();
            list.add(column.field);
        }
        return (String[]) list.toArray(new String[0]);
    }

    /**
     * Private, so the static constants are the only instances. The literal false sent just before
     * reverseSort is the same for every column in this class.
     */
    private PortfolioColumn2(String key, String name, String tooltip, String field, Class rowClass, int flags, ColumnType type, boolean reverseSort, int width) {
        super(allColumns, columnsByKey, nextOrdinal++, key, name, tooltip, field, rowClass, flags, type, false, reverseSort, width);
    }
}

/*
 * Builds the table-column catalogue for portfolio positions by extending the quote columns
 * inherited from QuoteField with position-specific ones. Class initialization first copies the
 * inherited fields list and fieldsByKey map into this class's own columns list and columnsByKey
 * map, and continues numbering from QuoteField.nextOrdinal. Each private constructor call then
 * passes that shared list, map and the next index to the QuoteField constructor. Callers read the
 * result through getColumns, or through getColumn for a keyed lookup. The order of the static
 * declarations matters because Java runs them top to bottom.
 */
package com.portfolio;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;

public final class PositionColumn extends QuoteField {
    /**
     * Every constructor call below passes this list on, so it must be initialized before the first
     * constant; a constant declared above this line would hand null to the superclass, since
     * static initializers run in textual order.
     */
    private static List columns = new ArrayList();
    private static Map columnsByKey = new HashMap();

    /**
     * Holds the index for the next column; the zero set here is replaced in the static block
     * before any constructor runs.
     */
    private static int nextIndex = 0;
    static {
        // QuoteField is initialized before this class, so fields, fieldsByKey and nextOrdinal are
        // already set here; inserting at position 0 of the still-empty list puts every inherited
        // column ahead of the position columns.
        columns.addAll( 0, fields );
        columnsByKey.putAll( fieldsByKey );
        // Continuing from the inherited counter keeps position indices after the quote ones: with
        // nextOrdinal N, PORTFOLIO_NAME gets N, BUY_PRICE N+1 and SHARES N+2.
        nextIndex = QuoteField.nextOrdinal;
    }
    /**
     * Returns the same list object the constructors pass along, not a copy, so any change made
     * through it alters the shared list.
     */
    public static List getColumns() {
        return columns;
    }

    /**
     * The only String column and the only left-aligned one; every declaration gives symbolic name,
     * short name, description, bean key, value class, SWT alignment, column type, default
     * visibility and preferred width, in that order.
     */
    public static final PositionColumn PORTFOLIO_NAME = new PositionColumn(
        "PORTFOLIO_NAME",
        "Portfolio",
        "Name of the portfolio to which this item belongs.",
        "parentPortfolioName",
        String.class,
        SWT.LEFT, ColumnType.STRING, false, 70 );

    /**
     * Float values shown as DECIMAL, unlike the currency and percent columns further down; one of
     * six columns here created visible by default.
     */
    public static final PositionColumn BUY_PRICE = new PositionColumn(
        "BUY_PRICE",
        "Buy Price",
        "Price paid per share",
        "buyPrice",
        Float.class,
        SWT.RIGHT, ColumnType.DECIMAL, true, 75 );

    public static final PositionColumn SHARES = new PositionColumn(
        "SHARES",
        "Shares",
        "Number of shares owned",
        "sharesDisplayable",
        Float.class,
        SWT.RIGHT, ColumnType.DECIMAL, true, 65 );

    // registered in the column list and lookup map only, without a constant
    static {
        // The instance is not stored in a field but still consumes an index, so with nextOrdinal N
        // this column gets N+3 and CHANGE_VALUE gets N+4.
        new PositionColumn(
                    "SHARES_SIMPLE",
                    "Shares Simple",
                    "Number of shares owned, with any fractional shares rounded to the nearest whole share",
                    "sharesDisplayableSimple",
                    Integer.class,
                    SWT.RIGHT, ColumnType.INTEGER, true, 60 );
    }

    public static final PositionColumn CHANGE_VALUE = new PositionColumn(
        "CHANGE_VALUE",
        "Day's Gain",
        "Today's gain or loss",
        "dayValueChange",
        Float.class,
        SWT.RIGHT, ColumnType.CURRENCY, false, 70 );

    public static final PositionColumn BUY_VALUE = new PositionColumn(
        "BUY_VALUE",
        "Buy Val",
        "Original purchase value",
        "buyValue",
        Float.class,
        SWT.RIGHT, ColumnType.CURRENCY, false, 90 );

    /**
     * Together with BUY_PRICE, SHARES, SHARES_SIMPLE, EXCHANGE_RATE and TOTAL_VALUE_RATED, this is
     * one of the columns passing true for default visibility; all the others pass false.
     */
    public static final PositionColumn TOTAL_VALUE = new PositionColumn(
        "TOTAL_VALUE",
        "Market Val",
        "Current market value of position",
        "totalValue",
        Float.class,
        SWT.RIGHT, ColumnType.CURRENCY, true, 90 );

    public static final PositionColumn TOTAL_CHANGE = new PositionColumn(
        "TOTAL_CHANGE",
        "Gain",
        "Gain or loss from purchase price including transaction costs",
        "totalValueChange",
        Float.class,
        SWT.RIGHT, ColumnType.CURRENCY, false, 80 );

    public static final PositionColumn TOTAL_CHANGE_PERCENT = new PositionColumn(
                        "TOTAL_CHANGE_PERCENT",
                        "Gain %",
                        "Gain or loss percentage from purchase value including transaction costs",
                        "totalPercentChange",
                        Float.class,
                        SWT.RIGHT, ColumnType.PERCENT, false, 70 );

    public static final PositionColumn CHANGE_YTD = new PositionColumn(
        "CHANGE_YTD",
        "Gain YTD",
        "Gain or loss from beginning of the year",
        "valueChangeYTD",
        Float.class,
        SWT.RIGHT, ColumnType.CURRENCY, false, 80 );

    public static final PositionColumn CHANGE_YTD_RATED = new PositionColumn(
                        "CHANGE_YTD_RATED",
                        "Gain YTD Converted",
                        "Gain or loss from beginning of the year converted to the currency of the Portfolio",
                        "valueChangeYTDRated",
                        Float.class,
                        SWT.RIGHT, ColumnType.CURRENCY, false, 80 );

    public static final PositionColumn CHANGE_PERCENT_YTD = new PositionColumn(
                    "CHANGE_PERCENT_YTD",
                    "Gain % YTD",
                    "Gain or loss percentage from beginning of the year",
                    "percentChangeYTD",
                    Float.class,
                    SWT.RIGHT, ColumnType.PERCENT, false, 70 );

    /**
     * Declared between the unconverted and converted columns, so its index falls between
     * CHANGE_PERCENT_YTD and TOTAL_VALUE_RATED; moving any declaration renumbers every column
     * after it.
     */
    public static final PositionColumn EXCHANGE_RATE = new PositionColumn(
        "EXCHANGE_RATE",
        "Exch Rate",
        "Exchange rate between the currency of the item and the currency of the Portfolio",
        "exchangeRate",
        Float.class,
        SWT.RIGHT, ColumnType.DECIMAL, true, 65 );

    public static final PositionColumn TOTAL_VALUE_RATED = new PositionColumn(
        "TOTAL_VALUE_RATED",
        "Market Val Converted",
        "Current market value of position converted to the currency of the Portfolio",
        "totalValueRated",
        Float.class,
        SWT.RIGHT, ColumnType.CURRENCY, true, 90 );

    public static final PositionColumn TOTAL_CHANGE_RATED = new PositionColumn(
        "TOTAL_CHANGE_RATED",
        "Gain Converted",
        "Gain or loss from purchase value converted to the currency of the Portfolio",
        "totalValueChangeRated",
        Float.class,
        SWT.RIGHT, ColumnType.CURRENCY, false, 80 );

    /**
     * Each _RATED column is a separate entry with its own bean key and index, paired with an
     * unconverted column whose description differs only by the currency conversion.
     */
    public static final PositionColumn CHANGE_VALUE_RATED = new PositionColumn(
                "CHANGE_VALUE_RATED",
                "Day's Gain Converted",
                "Today's gain or loss converted to the currency of the Portfolio",
                "dayValueChangeRated",
                Float.class,
                SWT.RIGHT, ColumnType.CURRENCY, false, 70 );

    public static final PositionColumn COST_BASIS = new PositionColumn(
                "COST_BASIS",
                "Cost Basis",
                "Cost basis of this position",
                "costBasis",
                Float.class,
                SWT.RIGHT, ColumnType.CURRENCY, false, 70 );

    // registered in the column list and lookup map only, without a constant
    static {
        // Like SHARES_SIMPLE, it takes the index directly after COST_BASIS, so
        // TOTAL_RETURN_PERCENT follows it by one.
        new PositionColumn(
                "COST_BASIS_PER_SHARE",
                "Average Cost",
                "The average cost (cost basis) per share of this position",
                "costBasisPerShare",
                Float.class,
                SWT.RIGHT, ColumnType.DECIMAL, false, 70 );
    }

    public static final PositionColumn TOTAL_RETURN_PERCENT = new PositionColumn(
                "TOTAL_RETURN_PERCENT",
                "TR %",
                "The Total Return gain/loss percentage for this position including transaction costs and distributions",
                "totalReturnPercent",
                Float.class,
                SWT.RIGHT, ColumnType.PERCENT, false, 75 );

    public static final PositionColumn TOTAL_RETURN_VALUE = new PositionColumn(
                "TOTAL_RETURN_VALUE",
                "TR",
                "The Total Return gain/loss value for this position including transaction costs and distributions",
                "totalReturnValue",
                Float.class,
                SWT.RIGHT, ColumnType.CURRENCY, false, 85 );

    /**
     * Uses Integer with ColumnType.INTEGER, as SHARES_SIMPLE does, whereas every other position
     * column except PORTFOLIO_NAME carries Float values.
     */
    public static final PositionColumn DAYS_HELD = new PositionColumn(
                "DAYS_HELD",
                "Days Held",
                "The number of days the shares have been held",
                "daysHeld",
                Integer.class,
                SWT.RIGHT, ColumnType.INTEGER, false, 50 );

    public static final PositionColumn DIVIDEND_VALUE = new PositionColumn(
                    "DIVIDEND_VALUE",
                    "Yearly Dividend Value",
                    "The yearly value of the current dividend for this lot (dividend * number of shares)",
                    "dividendValue",
                    Float.class,
                    SWT.RIGHT, ColumnType.CURRENCY, false, 70 );

    /**
     * The two literals are joined at compile time into one constant description string.
     */
    public static final PositionColumn INCOME_YTD = new PositionColumn(
                        "INCOME_YTD",
                        "YTD Income",
                        "The total value of dividends and capital gains paid year-to-date"+
                            " by this lot as recorded in the transactions",
                        "incomeYTD",
                        Float.class,
                        SWT.RIGHT, ColumnType.CURRENCY, false, 70 );

    public static final PositionColumn INCOME_1Y = new PositionColumn(
                        "INCOME_1Y",
                        "1Y Income",
                        "The total value of dividends and capital gains paid in the last 12 months"+
                        " by this lot as recorded in the transactions",
                        "income1Y",
                        Float.class,
                        SWT.RIGHT, ColumnType.CURRENCY, false, 70 );

    /**
     * Nothing in this class evaluates the formula given in the description; the column only
     * records it as text.
     */
    public static final PositionColumn BUY_VALUE_YIELD = new PositionColumn(
                    "BUY_VALUE_YIELD",
                    "Buy Val Yield",
                    "The dividend yield on purchase value of the item, computed as ((Dividend Value/Buy Val)*100).",
                    "buyValueYield",
                    Float.class,
                    SWT.RIGHT, ColumnType.PERCENT, false, 70 );

    public static final PositionColumn PORTFOLIO_PRECENTAGE = new PositionColumn(
                    "PORTFOLIO_PRECENTAGE",
                    "Portfolio %",
                    "The percentage of the total portfolio value represented by this item.",
                    "portfolioPercentage",
                    Float.class,
                    SWT.RIGHT, ColumnType.PERCENT, false, 70 );

    /**
     * Declared last, so it receives the highest index; its bean key is the upper-case CAGR rather
     * than lower camel case like the other keys, so any code matching bean keys must use this
     * exact case.
     */
    public static final PositionColumn CAGR_RETURN = new PositionColumn(
                "CAGR_RETURN",
                "CAGR",
                "The compounded annual growth rate that this item has returned since purchase.",
                "CAGR",
                Float.class,
                SWT.RIGHT, ColumnType.PERCENT, false, 70 );

    /**
     * The map also holds the inherited quote columns copied in by the static block. For a key that
     * was never entered, including null, HashMap.get returns null, so callers must handle a null
     * result before using the cast value.
     */
    public static ColumnDefinition getColumn( String columnBeanKey )
    {
        return (ColumnDefinition) columnsByKey.get( columnBeanKey);
    }

    /**
     * Private, so all columns of this type come from the declarations above; nextIndex++ passes
     * the current value and then advances it, giving each new column a distinct index that grows
     * in declaration order.
     */
    private PositionColumn( String symbolicname, String shortName, String description,
                                String beanKey, Class type,
                                int alignment, ColumnType columnType, boolean defaultVisible, int prefWidth)
    {
        super(columns,
              columnsByKey,
              nextIndex++, // added with each constructor
              symbolicname,
              shortName,
              description,
              beanKey,
              type,
              alignment,
              columnType,
              defaultVisible, prefWidth);
    }


}

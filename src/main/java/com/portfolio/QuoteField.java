/*
 * Builds the registry of quote columns once, at class initialization. The static block seeds the
 * shared list and map with PortfolioColumn's base columns, then constructs each quote field in
 * turn through the private constructor. That constructor hands the list, the map and the next
 * ordinal to the PortfolioColumn constructor, so ordinals continue from the base column count in
 * the order the calls appear. A few fields are also kept in constants for direct use. The public
 * constructor lets callers build a field against their own list, map and ordinal without touching
 * this class's counter.
 */
package com.portfolio;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;

public class QuoteField extends PortfolioColumn {
	/**
	 * Shared with PortfolioColumn's constructor for every field built here. Java runs these
	 * initializers before the static block below because they come first in the file, so the block
	 * never sees them null.
	 */
	public static List fields = new ArrayList();
	public static Map fieldsByKey = new HashMap();
	/**
	 * Next ordinal to assign. The 0 here is overwritten by the static block with the base column
	 * count, and each private construction takes the current value and then adds one.
	 */
	public static int nextOrdinal = 0;
	/**
	 * Blank finals, each of which the compiler requires to be assigned exactly once in the static
	 * block; they name the same objects built there, for code that needs one field directly.
	 */
	public static final QuoteField CHANGE_PERCENT;
	public static final QuoteField CHANGE_POINTS;
	public static final QuoteField LAST_TRADE;
	public static final QuoteField NAME;
	public static final QuoteField VOLUME;
	public static final QuoteField DIVIDEND_PER_SHARE;
	public static final QuoteField PE_RATIO;
	public static final QuoteField PERCENT_CHANGE_1WEEK;
	public static final QuoteField PERCENT_CHANGE_4WEEK;
	public static final QuoteField PERCENT_CHANGE_3MONTH;
	public static final QuoteField PERCENT_CHANGE_6MONTH;
	public static final QuoteField PERCENT_CHANGE_YTD;
	public static final QuoteField PERCENT_CHANGE_1YEAR;
	public static final QuoteField PERCENT_CHANGE_2YEAR;
	public static final QuoteField PERCENT_CHANGE_5YEAR;
	public static final QuoteField PERCENT_CHANGE_10YEAR;
	static {
		// PortfolioColumn, as the superclass, is initialized before this class, so its columns are
		// in place to copy. Inserting at index 0 of the still-empty list puts the base columns at
		// its front.
		fields.addAll(0, PortfolioColumn.columns); // start with the base portfolio columns
		fieldsByKey.putAll(PortfolioColumn.columnsByName);
		// Numbering picks up after the base columns. With a columnCount of 20, ASK gets 20,
		// LAST_TRADE (the ninth call) gets 28, and NET_INCOME (the 74th and last) gets 93.
		nextOrdinal = PortfolioColumn.columnCount;

		// Define the standard quote fields.
		new QuoteField("ASK", "Ask", "Asking price", "ask", Float.class,
				SWT.RIGHT, ColumnType.DECIMAL, false, 75);

		// Fields built without a constant are not stored in this class; only the PortfolioColumn
		// constructor, which also receives fields and fieldsByKey, sees them.
		new QuoteField("ASK_SIZE", "Ask Size", "Asking price size", "askSize",
				Long.class, SWT.RIGHT, ColumnType.INTEGER, false, 50);

		new QuoteField("BID", "Bid", "Bidding price", "bid",
				Float.class, SWT.RIGHT, ColumnType.DECIMAL, false, 75);

		new QuoteField("BID_SIZE", "Bid Size", "Bidding price size",
				"bidSize", Long.class, SWT.RIGHT, ColumnType.INTEGER,
				false, 50);

		// Assigning the result only keeps a direct handle; the field is built the same way as the
		// unnamed ones and takes the same ordinal it would take without the assignment.
		CHANGE_PERCENT = new QuoteField("CHANGE_PERCENT", "Percent",
				"Today's percentage change", "dayPercentChange",
				Float.class, SWT.RIGHT, ColumnType.PERCENT, false, 60);

		CHANGE_POINTS = new QuoteField("CHANGE_POINTS", "Change",
				"Today's point change", "dayPointsChange",
				Float.class, SWT.RIGHT, ColumnType.DECIMAL, false, 70);

		new QuoteField("DAY_HIGH", "Day High", "Today's high", "dayHigh",
				Float.class, SWT.RIGHT, ColumnType.DECIMAL, false, 75);

		new QuoteField("DAY_LOW", "Day Low", "Today's low", "dayLow",
				Float.class, SWT.RIGHT, ColumnType.DECIMAL, false, 75);

		// One of only four fields built here with the instant-quote flag true; the others are
		// NAME, DIVIDEND_PER_SHARE and EPS. The flag goes to the superclass as its isInstantQuote
		// argument.
		LAST_TRADE = new QuoteField("LAST_TRADE", "Last",
				"Price of last trade", "lastTrade", Float.class,
				SWT.RIGHT, ColumnType.DECIMAL, true, 75);

		// Every Date and String field in this block is left-aligned and every numeric one
		// right-aligned. The data type and ColumnType travel together, here Date with DATE.
		new QuoteField("LAST_TRADE_DATE", "Last Trade Date",
				"Date of last trade", "lastTradeDate", Date.class,
				SWT.LEFT, ColumnType.DATE, false, 80);

		new QuoteField("LAST_TRADE_SIZE", "Last Trade Size",
				"Size of last trade", "lastTradeSize", Long.class,
				SWT.RIGHT, ColumnType.INTEGER, false, 50);

		// NAME is the only String field held in a constant, and at 100 it has the widest default
		// width in this block.
		NAME = new QuoteField("NAME", "Name", "Company name", "name",
				String.class, SWT.LEFT, ColumnType.STRING, true, 100);

		new QuoteField("OPEN", "Open", "Price at open", "open",
				Float.class, SWT.RIGHT, ColumnType.DECIMAL, false, 75);

		new QuoteField("PREVIOUS_CLOSE", "Close",
				"Previous closing price", "previousClose", Float.class,
				SWT.RIGHT, ColumnType.DECIMAL, false, 90);

		// The last argument is the default width: 80 here, within a range of 50 to 100 across this
		// block.
		VOLUME = new QuoteField("VOLUME", "Volume", "Today's volume",
				"volume", Integer.class, SWT.RIGHT, ColumnType.INTEGER,
				false, 80);

		new QuoteField("VOLUME_3MONTH_AVG", "Volume Avg 3M",
				"Average 3 month volume", "volume3MonthAverage", Long.class,
				SWT.RIGHT, ColumnType.INTEGER, false, 80);

		new QuoteField(
				"VOLUME_PERCENT_3MONTH_AVG",
				"Volume % Avg 3M",
				"Today's volume as a percentage of the average 3 month daily volume",
				"volumePercent3MonthAverage", Float.class,
				SWT.RIGHT, ColumnType.PERCENT, false, 60);

		new QuoteField("LOW_52_WEEKS", "52Wk Low", "52 week low price",
				"low52Weeks", Float.class, SWT.RIGHT, ColumnType.DECIMAL,
				false, 70);

		new QuoteField("HIGH_52_WEEKS", "52Wk High", "52 week high price",
				"high52Weeks", Float.class, SWT.RIGHT, ColumnType.DECIMAL,
				false, 70);

		new QuoteField(
				"PERCENT_52_WEEKS_RANGE",
				"52Wk %",
				"Current price as percentage of 52 week high/low range. 100% means stock is at 52 week high; 0% means stock is at 52 week low.",
				"percentage52WeeksRange", Float.class, SWT.RIGHT,
				ColumnType.PERCENT, false, 60);

		new QuoteField("PRICE_TARGET_1_YEAR", "Price Target 1Year",
				"1 year price target", "priceTargetOneYear", Float.class,
				SWT.RIGHT, ColumnType.DECIMAL, false, 70);

		new QuoteField("MOVING_AVERAGE_50_DAY", "50 Day Moving Average",
				"50 day moving average", "movingAve50Days", Float.class,
				SWT.RIGHT, ColumnType.DECIMAL, false, 75);

		new QuoteField("MOVING_AVERAGE_200_DAY", "200 Day Moving Average",
				"200 day moving average", "movingAve200Days", Float.class,
				SWT.RIGHT, ColumnType.DECIMAL, false, 75);

		new QuoteField("DIVIDEND_PAY_DATE", "Dividend Pay Date",
				"Dividend pay date", "dividendPayDate", Date.class,
				SWT.LEFT, ColumnType.DATE, false, 80);

		new QuoteField("EX_DIVIDEND_DATE", "ExDiv Date", "Ex-dividend date",
				"exDividendDate", Date.class, SWT.LEFT, ColumnType.DATE,
				false, 80);

		DIVIDEND_PER_SHARE = new QuoteField(
				"DIVIDEND_PER_SHARE",
				"Dividend",
				"Trailing 12 month dividend per share",
				"dividendPerShare",
				Float.class,
				SWT.RIGHT,
				ColumnType.DECIMAL,
				true,
				55);

		new QuoteField("DIVIDEND_YIELD", "Yield",
				"Trailing 12 month dividend yield", "dividendYield",
				Float.class, SWT.RIGHT, ColumnType.PERCENT, false, 55);

		// Long values here take either INTEGER or LONGACK as column type, chosen per field, so
		// MARKET_CAP and FLOAT_SHARES, both Long, are typed differently.
		new QuoteField("MARKET_CAP", "Market Cap",
				"Market capitalization", "marketCap", Long.class, SWT.RIGHT,
				ColumnType.LONGACK, false, 60);

		new QuoteField("FLOAT_SHARES", "Shares Outstanding",
				"Shares outstanding.", "floatShares", Long.class,
				SWT.RIGHT, ColumnType.INTEGER, false, 80);

		new QuoteField("SHORT_RATIO", "Short Ratio",
				"Short ratio", "shortRatio", Float.class,
				SWT.RIGHT, ColumnType.DECIMAL, false, 50);

		// EPS carries the instant-quote flag but has no constant, so this class holds no reference
		// to it after construction.
		new QuoteField("EPS", "EPS", "Earnings per share",
				"earningsPerShare", Float.class, SWT.RIGHT,
				ColumnType.DECIMAL, true, 65);

		new QuoteField("EPS_ESTIMATE_CURRENT_YEAR",
				"EPS Estimate Current Year", "Current year EPS estimate",
				"epsEstimateCurrentYear", Float.class, SWT.RIGHT,
				ColumnType.DECIMAL, false, 65);

		new QuoteField("EPS_ESTIMATE_NEXT_YEAR", "EPS Estimate Next Year",
				"Next year EPS estimate", "epsEstimateNextYear",
				Float.class, SWT.RIGHT, ColumnType.DECIMAL, false, 65);

		new QuoteField("EPS_ESTIMATE_NEXT_QUARTER",
				"EPS Estimate Next Quarter", "Next quarter EPS estimate",
				"epsEstimateNextQuarter", Float.class, SWT.RIGHT,
				ColumnType.DECIMAL, false, 65);

		PE_RATIO = new QuoteField("PE_RATIO", "P/E",
				"Price to earnings ratio", "peRatio", Float.class,
				SWT.RIGHT, ColumnType.DECIMAL, false, 55);

		new QuoteField("PE_FORWARD_CURRENT_YEAR", "Fwd PE (Current Year)",
				"Forward PE current year", "forwardPECurrentYear",
				Float.class, SWT.RIGHT, ColumnType.DECIMAL, false, 55);

		new QuoteField("PE_FORWARD_NEXT_YEAR", "Fwd PE (Next Year)",
				"Forward PE next year", "forwardPENextYear", Float.class,
				SWT.RIGHT, ColumnType.DECIMAL, false, 55);

		new QuoteField("PEG_RATIO", "PEG",
				"Price to earnings over growth (5 year) ratio", "pegRatio",
				Float.class, SWT.RIGHT, ColumnType.DECIMAL, false, 55);

		new QuoteField("PEG_RATIO_1YEAR", "PEG (1Yr)",
				"Price to earnings over growth (1 year) ratio",
				"pegRatio1Year", Float.class, SWT.RIGHT,
				ColumnType.DECIMAL, false, 55);

		new QuoteField("BOOK_VALUE", "Book Value", "Book value",
				"bookValue", Float.class, SWT.RIGHT, ColumnType.DECIMAL,
				false, 70);

		new QuoteField("PRICE_TO_BOOK", "Price/Book", "Price to book",
				"priceToBook", Float.class, SWT.RIGHT,
				ColumnType.DECIMAL, false, 70);

		new QuoteField("PRICE_TO_SALES", "Price/Sales", "Price to sales",
				"priceToSales", Float.class, SWT.RIGHT,
				ColumnType.DECIMAL, false, 70);

		new QuoteField(
				"EBITDA",
				"EBITDA",
				"Earnings before interest, taxes, depreciation and amortization",
				"ebitda", Long.class, SWT.RIGHT,
				ColumnType.LONGACK, false, 60);

		new QuoteField("EXCHANGE", "Exchange", "Stock exchange",
				"stockExchange", String.class, SWT.LEFT,
				ColumnType.STRING, false, 65);

		// All nine percent-change fields get constants, ColumnType.PERCENT, Float data and width
		// 60.
		PERCENT_CHANGE_1WEEK = new QuoteField("PERCENT_CHANGE_1WEEK", "1W %",
				"Percentage change in share price over the last 1 week",
				"percentChange1Week", Float.class, SWT.RIGHT,
				ColumnType.PERCENT, false, 60);

		PERCENT_CHANGE_4WEEK = new QuoteField("PERCENT_CHANGE_4WEEK", "4W %",
				"Percentage change in share price over the last 4 weeks",
				"percentChange4Week", Float.class, SWT.RIGHT,
				ColumnType.PERCENT, false, 60);

		PERCENT_CHANGE_3MONTH = new QuoteField("PERCENT_CHANGE_3MONTH", "3M %",
				"Percentage change in share price over the last 3 months",
				"percentChange3Month", Float.class, SWT.RIGHT,
				ColumnType.PERCENT, false, 60);

		PERCENT_CHANGE_6MONTH = new QuoteField("PERCENT_CHANGE_6MONTH", "6M %",
				"Percentage change in share price over the last 6 months",
				"percentChange6Month", Float.class, SWT.RIGHT,
				ColumnType.PERCENT, false, 60);

		PERCENT_CHANGE_YTD = new QuoteField("PERCENT_CHANGE_YTD", "YTD %",
				"Percentage change in share price since the beginning of the year",
				"percentChangeYTD", Float.class, SWT.RIGHT,
				ColumnType.PERCENT, false, 60);

		PERCENT_CHANGE_1YEAR = new QuoteField("PERCENT_CHANGE_1YEAR", "1Y %",
				"Percentage change in share price over the last year",
				"percentChange1Year", Float.class, SWT.RIGHT,
				ColumnType.PERCENT, false, 60);

		PERCENT_CHANGE_2YEAR = new QuoteField("PERCENT_CHANGE_2YEAR", "2Y %",
				"Percentage change in share price over the last 3 years",
				"percentChange2Year", Float.class, SWT.RIGHT,
				ColumnType.PERCENT, false, 60);

		PERCENT_CHANGE_5YEAR = new QuoteField("PERCENT_CHANGE_5YEAR", "5Y %",
				"Percentage change in share price over the last 5 years",
				"percentChange5Year", Float.class, SWT.RIGHT,
				ColumnType.PERCENT, false, 60);

		PERCENT_CHANGE_10YEAR = new QuoteField("PERCENT_CHANGE_10YEAR", "10Y %",
				"Percentage change in share price over the last 10 years",
				"percentChange10Year", Float.class, SWT.RIGHT,
				ColumnType.PERCENT, false, 60);

		// The option-contract fields that follow all use width 65 and have no constant.
		new QuoteField("CONTRACT_HIGH", "Contract High",
				"The higest price at which this option contract has traded",
				"contractHigh", Float.class, SWT.RIGHT,
				ColumnType.DECIMAL, false, 65);

		new QuoteField("CONTRACT_LOW", "Contract Low",
				"The lowest price at which this option contract has traded",
				"contractLow", Float.class, SWT.RIGHT, ColumnType.DECIMAL,
				false, 65);

		new QuoteField("EXPIRATION_DATE", "Exp Date",
				"The option's expiration date", "expirationDate",
				Date.class, SWT.LEFT, ColumnType.DATE, false, 65);

		new QuoteField(
				"OPEN_INTEREST",
				"Open Interest",
				"Total number of option contracts that have not closed on a particular day",
				"openInterest", Long.class, SWT.RIGHT,
				ColumnType.INTEGER, false, 65);

		new QuoteField(
				"STRIKE_PRICE",
				"Strike Price",
				"The price at which the option contract can be exercised",
				"strikePrice", Float.class, SWT.RIGHT,
				ColumnType.DECIMAL, false, 65);

		new QuoteField("CURRENT_RATIO", "Current Ratio",
				"The stocks current ratio.", "currentRatio", Float.class,
				SWT.RIGHT, ColumnType.DECIMAL, false, 65);

		new QuoteField("LONG_TERM_DEBT_TO_ASSETS", "LT Debt to Assets",
				"Long term debt to assets ratio", "longTermDebtToAssets",
				Float.class, SWT.RIGHT, ColumnType.DECIMAL, false, 65);

		new QuoteField("TOTAL_DEBT_TO_ASSETS", "Total Debt to Assets",
				"Total debt to assets ratio", "totalDebtToAssets",
				Float.class, SWT.RIGHT, ColumnType.DECIMAL, false, 65);

		new QuoteField("LONG_TERM_DEBT_TO_EQUITY", "LT Debt to Equity",
				"Long term debt to equity ratio", "longTermDebtToEquity",
				Float.class, SWT.RIGHT, ColumnType.DECIMAL, false, 65);

		new QuoteField("TOTAL_DEBT_TO_EQUITY", "Total Debt to Equity",
				"Total debt to equity ratio", "totalDebtToEquity",
				Float.class, SWT.RIGHT, ColumnType.DECIMAL, false, 65);

		new QuoteField("RETURN_ON_AVG_EQUITY", "Return on Avg Equity",
				"Return on average equity ratio", "returnOnAverageEquity",
				Float.class, SWT.RIGHT, ColumnType.DECIMAL, false, 65);

		new QuoteField("RETURN_ON_AVG_ASSETS", "Return on Avg Assets",
				"Return on average assets ratio", "returnOnAverageAssets",
				Float.class, SWT.RIGHT, ColumnType.DECIMAL, false, 65);

		new QuoteField("RETURN_ON_INVESTMENT", "ROI",
				"Return on investment", "returnOnInvestment", Float.class,
				SWT.RIGHT, ColumnType.DECIMAL, false, 65);

		new QuoteField("BETA", "Beta", "The stocks current beta", "beta",
				Float.class, SWT.RIGHT, ColumnType.DECIMAL, false, 65);

		new QuoteField("NET_PROFIT_MARGIN", "Net Profit Margin",
				"The company's net profit margin", "netProfitMargin",
				Float.class, SWT.RIGHT, ColumnType.DECIMAL, false, 65);

		new QuoteField("GROSS_MARGIN", "Gross Margin",
				"The company's gross margin", "grossMargin", Float.class,
				SWT.RIGHT, ColumnType.DECIMAL, false, 65);

		new QuoteField(
				"EBITD_MARGIN",
				"EBITD Margin",
				"The company's Earnings Before Interest, Tax and Depreciation margin",
				"ebitdMargin", Float.class, SWT.RIGHT,
				ColumnType.DECIMAL, false, 65);

		new QuoteField("OPERATING_MARGIN", "Operating Margin",
				"The company's operating margin", "operatingMargin",
				Float.class, SWT.RIGHT, ColumnType.DECIMAL, false, 65);

		new QuoteField("EMPLOYEES", "Employees",
				"The company's employee count", "employees", Long.class,
				SWT.RIGHT, ColumnType.INTEGER, false, 65);

		new QuoteField("REVENUE", "Revenue", "The company's revenue",
				"revenue", Long.class, SWT.RIGHT, ColumnType.LONGACK,
				false, 65);

		// This is the last call, so nextOrdinal ends at the base column count plus 74.
		new QuoteField("NET_INCOME", "Net Income",
				"The company's net income", "netIncome", Long.class,
				SWT.RIGHT, ColumnType.LONGACK, false, 65);
	}

	/**
	 * Called only from the static block. It reads and advances the shared counter, and always
	 * passes the class-wide list and map, plus a fixed false after the column type, to
	 * PortfolioColumn.
	 */
	private QuoteField(final String name, final String label,
			final String description, final String field,
			final Class dataType, final int alignment,
			final ColumnType columnType, final boolean isInstantQuote,
			final int defaultWidth) {
		// Post-increment passes the current value and then adds one, so the first call gets the
		// base column count itself.
		super(fields, fieldsByKey, nextOrdinal++, name, label,
				description, field, dataType, alignment, columnType, false,
				isInstantQuote, defaultWidth);
	}

	/**
	 * Unlike the private constructor, this one takes the list, map and ordinal from the caller and
	 * leaves nextOrdinal alone; the same fixed false after the column type is passed to the
	 * superclass.
	 */
	public QuoteField(final List fields, final Map fieldsByKey,
			final int ordinal, final String name, final String label,
			final String description, final String field,
			final Class dataType, final int alignment,
			final ColumnType columnType,
			final boolean isInstantQuote, final int defaultWidth) {
		super(fields, fieldsByKey, ordinal, name, label, description, field,
				dataType, alignment, columnType, false, isInstantQuote,
				defaultWidth);
	}
}

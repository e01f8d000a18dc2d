package com.portfolio;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Daily bars by symbol and day, read from the stored price history and kept in a cache shared by
 * the whole program. A day without a stored bar is answered with the last bar on or before it.
 */
public final class QuoteHistory {
	private static final Logger LOG = LoggerFactory.getLogger(QuoteHistory.class);

	/** Bars by "SYMBOL|yyyy-ddd"; a null value remembers that nothing was found. */
	private static final Map<String, HistoricalQuote> CACHE = new HashMap<String, HistoricalQuote>();

	private QuoteHistory() {
	}

	private static String key(String symbol, Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return symbol + "|" + cal.get(Calendar.YEAR) + "-" + cal.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * The cached bar of the symbol for the day, without reading the database.
	 */
	public static synchronized HistoricalQuote find(String symbol, Date date) {
		return CACHE.get(key(symbol, date));
	}

	/**
	 * The bar of the symbol for the day: from the cache, else (when database access is allowed)
	 * the last stored bar on or before the day, which is then cached.
	 */
	public static HistoricalQuote find(String symbol, Date date, DbSchemaMigrator dbUtil, boolean databaseAccessAllowed) {
		if (symbol == null || date == null) {
			return null;
		}
		String key = key(symbol, date);
		synchronized (QuoteHistory.class) {
			if (CACHE.containsKey(key)) {
				return CACHE.get(key);
			}
		}
		if (!databaseAccessAllowed || dbUtil == null) {
			return null;
		}
		ResultHolder holder = new ResultHolder();
		try {
			dbUtil.getHistoricalQuoteDao().selectForNearestDate(symbol, date, holder);
		} catch (RuntimeException e) {
			// no stored history for the symbol
			LOG.debug("No history for {} on {}: {}", symbol, date, e.getMessage());
		}
		synchronized (QuoteHistory.class) {
			CACHE.put(key, holder.quote);
		}
		return holder.quote;
	}

	/**
	 * Like find; desc names the day in the log ("YTD", "1Y").
	 */
	public static HistoricalQuote findBar(String symbol, Date date, DbSchemaMigrator dbUtil, String desc,
			boolean databaseAccessAllowed) {
		HistoricalQuote bar = find(symbol, date, dbUtil, databaseAccessAllowed);
		if (bar == null) {
			LOG.debug("No {} bar for {}", desc, symbol);
		}
		return bar;
	}

	public static HistoricalQuote getBar(String symbol, Date date, DbSchemaMigrator dbUtil, boolean databaseAccessAllowed) {
		return find(symbol, date, dbUtil, databaseAccessAllowed);
	}

	public static HistoricalQuote lookup(String symbol, Date date, DbSchemaMigrator dbUtil, boolean databaseAccessAllowed) {
		return find(symbol, date, dbUtil, databaseAccessAllowed);
	}

	public static HistoricalQuote findQuote(String symbol, Date date, DbSchemaMigrator dbUtil, boolean databaseAccessAllowed) {
		return find(symbol, date, dbUtil, databaseAccessAllowed);
	}

	/** Forgets every cached bar (the stored history changed). */
	public static synchronized void reset() {
		CACHE.clear();
	}

	public static void clearCache() {
		reset();
	}
}

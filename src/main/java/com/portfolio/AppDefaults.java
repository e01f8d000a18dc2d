/*
 * Holds a fixed table of fallback preference values, filled once by the static initializer and
 * read through two getSetting overloads. Values are boxed by kind: Boolean flags, Integer numbers,
 * one Float for default costs, String codes and class names, and String[] or Integer[] for column
 * lists. getSetting(key) takes the expected class from the key, while getSetting(key, clazz) lets
 * the caller name it. Both use Class.cast, so a key with no entry in the table yields null rather
 * than an error.
 */
package com.portfolio;

import java.util.HashMap;
import java.util.Map;

/**
 * Built-in fallback values keyed by PrefKey. The boxed type stored for each key must match the
 * class that key reports through EnumClassProvider, or getSetting(key) throws ClassCastException.
 */
public final class AppDefaults {
	/**
	 * Raw HashMap keyed by PrefKey constants. No method shown here writes to it after the static
	 * initializer, so its contents stay fixed once the class has loaded.
	 */
	private static Map defaults = new HashMap();

	static {
		// placeholder salt values
		defaults.put(PrefKey.APP_NACL, new String[] { "00", "00", "00",
				"00", "00" });
		// Currency defaults are three-letter codes stored as String, so the matching keys must
		// report String.class.
		defaults.put(PrefKey.APP_CURRENCY, "USD");
		defaults.put(PrefKey.APP_PWD_PROTECTED, Boolean.FALSE);
		// Kept as an Integer because NagController casts this key's value to Integer before
		// counting up from it.
		defaults.put(PrefKey.APP_TRIAL_NAG_NUMBER, new Integer(0));

		// Width and height are separate Integer entries rather than one array, so each can be read
		// and cast on its own.
		defaults.put(PrefKey.UI_SIZE_WIDTH, new Integer(1025));
		defaults.put(PrefKey.UI_SIZE_HEIGHT, new Integer(600));
		defaults.put(PrefKey.UI_SHOW_FOLDERS_CHANGE_COLS, Boolean.TRUE);
		defaults.put(PrefKey.UI_SHOW_TOOLBAR_TEXT, Boolean.TRUE);
		defaults.put(PrefKey.UI_ENABLE_MARKET_PRICE, Boolean.FALSE);
		defaults.put(PrefKey.UI_ENABLE_TOOLTIPS_WL_PF, Boolean.TRUE);
		defaults.put(PrefKey.UI_ENABLE_CONTINUOUS_SORTING, Boolean.FALSE);
		defaults.put(PrefKey.UI_ENABLE_THOUSANDS_SEPARATOR, Boolean.FALSE);
		// Stored as one tilde-separated String; nothing here splits or checks its parts.
		defaults.put(PrefKey.UI_VALUES_FORMAT, "2~false~4");
		defaults.put(PrefKey.UI_ENABLE_NOTIFICATIONS, Boolean.TRUE);
		defaults.put(PrefKey.UI_ENABLE_QUOTE_WARN_DIALOG, Boolean.TRUE);

		// Column lists are String[] of upper-case column identifiers, each set beside a
		// *_COLUMN_WIDTHS entry held as Integer[]. The array class itself must match the key's
		// declared class: a key declared as int[] would make getSetting throw, because Integer[]
		// is a different class.
		defaults.put(PrefKey.FV_COLUMN_NAMES, new String[] { "NAME",
				"TODAY", "OVERALL" });
		defaults.put(PrefKey.FV_COLUMN_WIDTHS, new Integer[] { new Integer(
				132), new Integer(46), new Integer(52) });
		defaults.put(PrefKey.FV_TREE_VISIBLE, Boolean.TRUE);
		defaults.put(PrefKey.FV_WEIGHTS, new Integer[] { new Integer(231),
				new Integer(768) });
		defaults.put(PrefKey.FV_CHART_VISIBLE, Boolean.TRUE);
		defaults.put(PrefKey.FV_CONTENT_WEIGHTS, new Integer[] {
				new Integer(50), new Integer(50) });
		defaults.put(PrefKey.FV_SELECTED_ID, new Integer(1));
		defaults.put(PrefKey.FV_SELECTED_TYPE, "WatchlistModelBean");

		defaults
				.put(
						PrefKey.TOPLVL_PF_COLUMN_NAMES,
						new String[] { "NAME", "CHANGE_PERCENT", "CHANGE_VALUE",
								"BUY_VALUE", "TOTAL_CHANGE",
								"TOTAL_CHANGE_PERCENT", "TOTAL_RETURN_VALUE",
								"TOTAL_RETURN_PERCENT", "TOTAL_VALUE" });
		defaults.put(PrefKey.TOPLVL_PF_COLUMN_WIDTHS, new Integer[] {
				new Integer(100), new Integer(60), new Integer(70),
				new Integer(70), new Integer(80), new Integer(80),
				new Integer(80), new Integer(80), new Integer(80),
				new Integer(80), new Integer(60), new Integer(80),
				new Integer(80), new Integer(60), new Integer(80),
				new Integer(80), new Integer(60) });
		defaults.put(PrefKey.TOPLVL_PF_COMBINED_PRICES_COLUMN_NAMES,
				new String[] { "SYMBOL", "PORTFOLIO_NAME", "LAST_TRADE",
						"CHANGE_POINTS", "CHANGE_PERCENT", "CHANGE_VALUE",
						"SHARES", "BUY_PRICE", "TOTAL_CHANGE",
						"TOTAL_CHANGE_PERCENT", "TOTAL_VALUE" });
		defaults.put(PrefKey.TOPLVL_PF_COMBINED_PRICES_COLUMN_WIDTHS,
				new Integer[] { new Integer(85), new Integer(70),
						new Integer(65), new Integer(65), new Integer(65),
						new Integer(70), new Integer(65), new Integer(75),
						new Integer(75), new Integer(85), new Integer(85) });
		defaults
				.put(
						PrefKey.TOPLVL_PF_COMBINED_FUNDAMENTALS_COLUMN_NAMES,
						new String[] { "SYMBOL", "PORTFOLIO_NAME",
								"LAST_TRADE", "LOW_52_WEEKS", "HIGH_52_WEEKS",
								"PERCENT_52_WEEKS_RANGE", "MARKET_CAP", "EPS",
								"PE_RATIO", "PEG_RATIO", "DIVIDEND_PER_SHARE",
								"DIVIDEND_YIELD", "BOOK_VALUE",
								"PRICE_TO_SALES", "PRICE_TO_BOOK", "CURRENCY",
								"EXCHANGE" });
		defaults.put(PrefKey.TOPLVL_PF_COMBINED_FUNDAMENTALS_COLUMN_WIDTHS,
				new Integer[] { new Integer(85), new Integer(70),
						new Integer(75), new Integer(70), new Integer(70),
						new Integer(60), new Integer(65), new Integer(55),
						new Integer(55), new Integer(55), new Integer(55),
						new Integer(55), new Integer(70), new Integer(70),
						new Integer(70), new Integer(50), new Integer(65) });

		// Network defaults: the connection type is a plain String and the proxy, update-check and
		// history flags are Boolean values.
		defaults.put(PrefKey.PREF_INTERNET_CONNECTION_TYPE, "direct");
		defaults.put(PrefKey.PREF_PROXY_AUTH, Boolean.FALSE);
		defaults.put(PrefKey.PREF_UPDATE_CHECK, Boolean.TRUE);
		defaults.put(PrefKey.PREF_ENSURE_HISTS_ON_START, Boolean.TRUE);

		// Quote resource defaults are fully qualified class names held as Strings, not Class
		// objects. Nothing is loaded when this table is built, so a misspelt name is not caught
		// here.
		defaults.put(PrefKey.WL_LIVE_QT_INFO,
				"com.norlanix.quotes.live.resources.YahooFinanceResourceInfo");
		defaults
				.put(PrefKey.WL_FUNDAMENTALS_QT_INFO,
						"com.norlanix.quotes.fundamentals.resources.YahooFinanceFundamentalsQuoteResourceInfo");
		defaults
				.put(PrefKey.WL_SYMBOLSEARCH_QT_INFO,
						"com.norlanix.quotes.symbolsearch.resources.AggregateSymbolSearchResourceInfo");
		defaults.put(PrefKey.WL_PRICES_COLUMN_NAMES, new String[] {
				"SYMBOL", "LAST_TRADE", "CHANGE_POINTS", "CHANGE_PERCENT",
				"VOLUME", "PREVIOUS_CLOSE", "OPEN", "WATCH_START",
				"WATCH_CHANGE", "WATCH_PERCENT" });
		defaults.put(PrefKey.WL_PRICES_COLUMN_WIDTHS, new Integer[] {
				new Integer(70), new Integer(75), new Integer(70),
				new Integer(60), new Integer(80), new Integer(90),
				new Integer(75), new Integer(80), new Integer(90),
				new Integer(65) });
		defaults.put(PrefKey.WL_FUNDAMENTALS_COLUMN_NAMES, new String[] {
				"SYMBOL", "LAST_TRADE", "LOW_52_WEEKS", "HIGH_52_WEEKS",
				"PERCENT_52_WEEKS_RANGE", "MARKET_CAP", "EPS", "PE_RATIO",
				"PEG_RATIO", "DIVIDEND_PER_SHARE", "DIVIDEND_YIELD",
				"BOOK_VALUE", "PRICE_TO_SALES", "PRICE_TO_BOOK", "CURRENCY",
				"EXCHANGE" });
		defaults.put(PrefKey.WL_FUNDAMENTALS_COLUMN_WIDTHS, new Integer[] {
				new Integer(50), new Integer(75), new Integer(70),
				new Integer(70), new Integer(60), new Integer(65),
				new Integer(55), new Integer(55), new Integer(55),
				new Integer(55), new Integer(55), new Integer(70),
				new Integer(70), new Integer(70), new Integer(50),
				new Integer(65) });

		// The portfolio quote-source keys repeat the watchlist values but are separate entries, so
		// one group can be changed without affecting the other.
		defaults.put(PrefKey.PF_LIVE_QT_INFO,
				"com.norlanix.quotes.live.resources.YahooFinanceResourceInfo");
		defaults
				.put(PrefKey.PF_FUNDAMENTALS_QT_INFO,
						"com.norlanix.quotes.fundamentals.resources.YahooFinanceFundamentalsQuoteResourceInfo");
		defaults
				.put(PrefKey.PF_SYMBOLSEARCH_QT_INFO,
						"com.norlanix.quotes.symbolsearch.resources.AggregateSymbolSearchResourceInfo");
		defaults
				.put(PrefKey.PF_CURRENCY_QT_INFO,
						"com.norlanix.quotes.currency.resources.YahooFinanceCurrencyQuoteResourceInfo");
		defaults.put(PrefKey.PF_CURRENCY, "USD");
		// PF_DEFAULT_COSTS is the only Float in the table. getSetting(PrefKey.PF_DEFAULT_COSTS,
		// Double.class) would throw ClassCastException, because Class.cast does no numeric
		// conversion.
		defaults.put(PrefKey.PF_DEFAULT_COSTS, new Float("10.0"));
		defaults.put(PrefKey.PF_INCLUDE_CASH, Boolean.TRUE);
		defaults.put(PrefKey.PF_UPDATE_CASH, Boolean.TRUE);
		defaults.put(PrefKey.PF_INCLUDE_IN_TOTALS, Boolean.TRUE);
		defaults.put(PrefKey.PF_PRICES_COLUMN_NAMES, new String[] {
				"SYMBOL", "LAST_TRADE", "CHANGE_POINTS", "CHANGE_PERCENT",
				"CHANGE_VALUE", "SHARES", "BUY_PRICE", "TOTAL_CHANGE",
				"TOTAL_CHANGE_PERCENT", "TOTAL_VALUE" });
		defaults.put(PrefKey.PF_PRICES_COLUMN_WIDTHS, new Integer[] {
				new Integer(85), new Integer(65), new Integer(65),
				new Integer(65), new Integer(70), new Integer(65),
				new Integer(75), new Integer(75), new Integer(85),
				new Integer(85) });
		defaults.put(PrefKey.PF_FUNDAMENTALS_COLUMN_NAMES, new String[] {
				"SYMBOL", "LAST_TRADE", "LOW_52_WEEKS", "HIGH_52_WEEKS",
				"PERCENT_52_WEEKS_RANGE", "MARKET_CAP", "EPS", "PE_RATIO",
				"PEG_RATIO", "DIVIDEND_PER_SHARE", "DIVIDEND_YIELD",
				"BOOK_VALUE", "PRICE_TO_SALES", "PRICE_TO_BOOK", "CURRENCY",
				"EXCHANGE" });
		defaults.put(PrefKey.PF_FUNDAMENTALS_COLUMN_WIDTHS, new Integer[] {
				new Integer(85), new Integer(75), new Integer(70),
				new Integer(70), new Integer(60), new Integer(65),
				new Integer(55), new Integer(55), new Integer(55),
				new Integer(55), new Integer(55), new Integer(70),
				new Integer(70), new Integer(70), new Integer(50),
				new Integer(65) });
		defaults
				.put(PrefKey.PF_HISTORY_COLUMN_NAMES, new String[] {
						"SYMBOL", "TRANS_TYPE", "TRANS_DATE", "SHARES",
						"SHARE_PRICE", "COSTS", "AMOUNT", "RATE",
						"RATED_AMOUNT", "DIV_AMOUNT", "SHARES_AFFECTED" });
		defaults.put(PrefKey.PF_HISTORY_COLUMN_WIDTHS, new Integer[] {
				new Integer(60), new Integer(60), new Integer(80),
				new Integer(65), new Integer(65), new Integer(65),
				new Integer(80), new Integer(60), new Integer(80),
				new Integer(70), new Integer(70) });

		// Chart defaults are enum-like names kept as Strings ("MONTH_6", "LINE", "VOLUME"), so
		// turning them into constants and rejecting unknown names is left to whoever reads them.
		defaults.put(PrefKey.CHART_RANGE, "MONTH_6");
		defaults.put(PrefKey.CHART_TYPE, "LINE");
		defaults.put(PrefKey.CHART_SHOW_VOLUME, Boolean.TRUE);
		defaults.put(PrefKey.CHART_INDICATORS, "VOLUME");
		defaults.put(PrefKey.CHART_TRACER_TYPE, "LINE");
		defaults.put(PrefKey.CHART_DISPLAY_WITHOUT_CONNECTION, Boolean.FALSE);
		defaults.put(PrefKey.CHART_MARKER_WLPF, Boolean.FALSE);
	}

	/**
	 * Casts the stored value to the class the caller supplies. For example,
	 * getSetting(PrefKey.APP_CURRENCY, String.class) returns "USD", while the same key with
	 * Integer.class throws ClassCastException. A key with no entry returns null for any class,
	 * since Class.cast accepts null.
	 */
	public static Object getSetting(Enum key, Class clazz) {
		return clazz.cast(defaults.get(key));
	}

	/**
	 * Asks the key for its expected class through EnumClassProvider. A key that does not implement
	 * that interface throws ClassCastException on the first line, before the map is consulted.
	 */
	public static Object getSetting(Enum key) {
		Class expected = ((EnumClassProvider) key).getEnumClass();
		return expected.cast(defaults.get(key));
	}
}

package com.portfolio;

/**
 * Exchange-rate symbols: the rate of one currency in another is quoted under the symbol
 * BASEQUOTE=X, such as EURUSD=X for the price of one euro in dollars.
 */
public final class CurrencyUtil {

	private static final String PAIR_SUFFIX = "=X";

	private CurrencyUtil() {
	}

	public static String currencyPair(Currency base, Currency quote) {
		return currencyPair(base.getCode(), quote.getCode());
	}

	public static String currencyPair(String base, String quote) {
		return base + quote + PAIR_SUFFIX;
	}

	public static boolean isCurrencySymbol(String symbol) {
		return symbol.endsWith(PAIR_SUFFIX);
	}

	public static String currencyMismatchMessage(Currency currency, Currency expected) {
		return "Currency " + currency.getCode() + " differs from " + expected.getCode();
	}
}

package com.portfolio;

import org.eclipse.swt.graphics.Color;

/**
 * Holds the formatter that every view uses (replaced when the number preferences change) and the
 * small text and colour rules that go with it.
 */
public final class Fmt {

	/**
	 * The global formatter; set at start and by the preferences dialog.
	 */
	public static ValueFormatter formatter;

	private Fmt() {
	}

	/**
	 * The sort value of a change: -1, 0 or 1.
	 */
	public static int sign(float value) {
		return (int) Math.signum(value);
	}

	public static String format(Object value, Currency currency) {
		return formatter.formatCurrency(value, currency);
	}

	/**
	 * Green for a gain, red for a loss, black for no change.
	 */
	public static Color colorForValue(float value) {
		if (value > 0) {
			return AppImages.getColor("greenPositive");
		}
		if (value < 0) {
			return AppImages.getColor("redNegative");
		}
		return AppImages.getColor("black");
	}

	/**
	 * Doubles each '&amp;' so that SWT labels show it instead of taking it as a mnemonic.
	 */
	public static String escapeAmpersand(String text) {
		return text.replace("&", "&&");
	}

	/**
	 * "symbol - description", or the symbol alone when there is no description.
	 */
	public static String joinWithDescription(String symbol, String description) {
		if (symbol == null) {
			// No symbol (the chart shows no data): an empty label.
			return "";
		}
		if (description == null || description.length() == 0) {
			return symbol;
		}
		return symbol + " - " + description;
	}
}

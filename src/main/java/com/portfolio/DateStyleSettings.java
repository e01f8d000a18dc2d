package com.portfolio;

/**
 * The date style the value formatter last chose, for the whole program: a two-letter style
 * ("SS" short, "MM" medium, "LL" long, "FF" full), or the US short date MM/dd/yy.
 */
public final class DateStyleSettings {

	private static String style = "SS";
	private static boolean usShortDate = false;

	private DateStyleSettings() {
	}

	public static synchronized void useUsShortDate() {
		style = "SS";
		usShortDate = true;
	}

	public static synchronized void setStyle(String newStyle) {
		style = newStyle;
		usShortDate = false;
	}
}

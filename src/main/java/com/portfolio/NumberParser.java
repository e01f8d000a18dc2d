package com.portfolio;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An advanced number parser class.
 * 
 * Uses the several formatting strategies:
 * 1. Parsing formatted numbers with the default locale
 * 2. Parsing formatted numbers after stripping other characters
 * 3. Parsing number fragments
 * 
 */
public final class NumberParser {
	
	// patterns
	private static final Pattern numericWithGroupingPattern = Pattern.compile("[^0-9\\.\\-\\'\\,]");
	/**
	 * Each pattern lists the characters to remove, not the ones to keep.
	 */
	private static final Pattern decimalPattern = Pattern.compile("[^0-9\\.\\-]");
	private static final Pattern groupingPattern = Pattern.compile("[^0-9\\-\\'\\,]");
	private static final Pattern integerPattern = Pattern.compile("[^0-9\\-]");
	
	/**
	 * This keeps digits, '.', '-', apostrophe and comma. For example, "$1,234.50" becomes
	 * "1,234.50".
	 */
	private static String stripNonNumeric(String s) {
		Matcher matcher = numericWithGroupingPattern.matcher(s);
		return matcher.replaceAll("");
	}
	

	private static float parseFloatRaw(String s) {
		Matcher matcher = decimalPattern.matcher(s);
		String result = matcher.replaceAll("");
		try {
			return Float.valueOf(result).floatValue();
		} catch (NumberFormatException ex) {
			throw ex;
		}
	}

	/**
	 * Parse String stripping currency and grouping characters
	 * into raw numeric string value. Multiple strategies are
	 * used to successively revert to different formatting
	 * strategies.
	 */
	public static float parseFloat(String s) {
		// The format uses the default locale. parse() reads the longest leading number and fails
		// only if the text cannot start as one. For example, "12kg" gives 12 at once, while "$12"
		// fails here and succeeds after stripping.
		NumberFormat format = NumberFormat.getInstance();
		try {
			return format.parse(s).floatValue();
		} catch (ParseException pe) {
			try {
				return format.parse(stripNonNumeric(s)).floatValue();
			} catch (ParseException pe2) {
				// This is the last resort: only digits, '.' and '-' are kept. If nothing numeric
				// remains, as with "", a NumberFormatException reaches the caller.
				return parseFloatRaw(s);
			}
		}
	}

	
	private static double parseDoubleRaw(String s) {
		Matcher matcher = decimalPattern.matcher(s);
		String result = matcher.replaceAll("");
		try {
			return Double.valueOf(result).doubleValue();
		} catch (NumberFormatException ex) {
			throw ex;
		}
	}

	/**
	 * Parse String stripping currency and grouping characters
	 * into raw numeric string value. Multiple strategies are
	 * used to successively revert to different formatting
	 * strategies.
	 */
	public static double parseDouble(String s) {
		// These are the same three stages as parseFloat, but they keep double precision.
		NumberFormat format = NumberFormat.getInstance();
		try {
			return format.parse(s).doubleValue();
		} catch (ParseException pe) {
			try {
				return format.parse(stripNonNumeric(s)).doubleValue();
			} catch (ParseException pe2) {
				// This throws NumberFormatException when the digit-only text cannot be read as a
				// double.
				return parseDoubleRaw(s);
			}
		}
	}

	
	private static int parseIntRaw(String s) {
		Matcher matcher = integerPattern.matcher(s);
		String result = matcher.replaceAll("");
		try {
			return Integer.valueOf(result).intValue();
		} catch (NumberFormatException ex) {
			throw ex;
		}
	}

	/**
	 * Revert to a formatting strategy dependent on the specified character pattern
	 */
	public static int parseInt(String s) {
		NumberFormat format = NumberFormat.getInstance();
		try {
			// intValue() truncates. For example, "12.9" gives 12 in a locale that uses '.' as its
			// decimal separator.
			return format.parse(s).intValue();
		} catch (ParseException pe) {
			try {
				// This keeps digits, '.', '-', apostrophe and comma. For example, "$1,234" gives
				// "1,234", which parses to 1234.
				return format.parse(stripNonNumeric(s)).intValue();
			} catch (ParseException pe2) {
				return parseIntRaw(s);
			}
		}
	}

	
	/**
	 * "1" and "yes" (any case) are true, otherwise Boolean.valueOf is used
	 */
	public static boolean parseBoolean(String s) {
		// toLowerCase uses the default locale. "YES" and "1" give true, "TRUE" gives true through
		// Boolean.valueOf, and null and "0" give false.
		if (s != null && (s.equals("1") || s.toLowerCase().equals("yes"))) {
			return true;
		} else
			return Boolean.valueOf(s).booleanValue();
	}
	
}

package com.portfolio;

/**
 * to/from String conversion::
 * - Numeric conversion involves parsing of raw data
 * that tend to have localized "grouping" or currency symbols.
 */
public final class IntegerConverter implements ValueConverter {

  /**
   * This is static, so it is shared by all instances. "%d" accepts only integral types. A Float
   * argument throws IllegalFormatConversionException.
   */
  private static String formatPattern = "%d";

  public final String format(Object o) {
		return String.format(formatPattern, o);
	}

  public final Class getType() {
    return Integer.class;
  }

  /**
   * Parses an integer, falling back to stripping grouping
   * and other non-numeric characters.
   */
  public final Object parse(String s) {
    // Grouping and currency characters are tolerated. For example, "1,234" gives 1234.
    return NumberParser.parseInt(s);
  }


}

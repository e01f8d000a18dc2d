package com.portfolio;

/**
 * to/from String conversion::
 * - Numeric conversion involves parsing of raw data
 * that tend to have localized "grouping" or currency symbols.
 */

public final class FloatConverter implements ValueConverter {

  /**
   * This is public and mutable. "%f" prints six decimals, so 1.5f gives "1.500000". A null value
   * gives "null".
   */
  public String formatPattern = "%f";

  public FloatConverter() {
    super();
  }

  public final Object parse(String s) {
    return NumberParser.parseFloat(s);
  }

  public final String format(Object o) {
    return String.format(formatPattern, o);
  }
  
  public final Class getType() {
    return Float.class;
  }
}

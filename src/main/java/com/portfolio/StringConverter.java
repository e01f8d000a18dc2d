package com.portfolio;

/**
 * to/from String conversion::
 * - Strings are parsed unchanged and values are formatted with toString().
 *
 */
public final class StringConverter implements ValueConverter {

  public final Object parse(String s) {
    return s;
  }

  /**
   * Null throws here. ConverterRegistry.format routes null values to ObjectConverter instead.
   */
  public final String format(Object o) {
    return o.toString();
  }

  public final Class getType() {
    return String.class;
  }

}

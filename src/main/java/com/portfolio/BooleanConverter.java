package com.portfolio;

/**
 * to/from String conversion::
 * - Normally, boolean converts from "1" or "yes" to TRUE.
 */
public final class BooleanConverter implements ValueConverter {

  /**
   * "1" and "yes" in any case give true.
   */
  public final Object parse(String s) {
    return NumberParser.parseBoolean(s);
  }

  /**
   * Null formats as "". Any non-Boolean value formats as "false".
   */
  public final String format(Object o) {
  	if (o == null)
  		return "";
  	else if (o instanceof Boolean)
      return Boolean.toString((Boolean) o);
		else
			return Boolean.toString(false);
  }

  public final Class getType() {
    return Boolean.class;
  }

}

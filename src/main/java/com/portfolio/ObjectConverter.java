package com.portfolio;

/**
 * Default converter; formats null as an empty string.
 */
public final class ObjectConverter implements ValueConverter {

	/**
	 * The text is returned unchanged, and no type is recovered.
	 */
	public final Object parse(String s) {
    return s;
  }

	/**
	 * This is the registry's fallback for null and unregistered values.
	 */
	public final String format(Object o) {
  	if (o != null)
  		return o.toString();
  	return "";
  }

	public final Class getType() {
    return Object.class;
  }

}

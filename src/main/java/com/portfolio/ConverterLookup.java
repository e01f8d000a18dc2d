package com.portfolio;

/**
 * Converter lookup interface
 */
public interface ConverterLookup {

  /**
   * Returns a converter for the specified type
   */
  public abstract ValueConverter getConverter(Class type);

	/**
	 * Method to return the specified object expressed as a string
	 */
  public abstract String format(Object value);

}

package com.portfolio;

/**
 * Value converter interface
 */
public interface ValueConverter {

  /**
   * Method to parse the specified string and convert to type
   */
  public abstract Object parse(String value);

  /**
   * Method to return the formatted string of the specified value.
   */
  public abstract String format(Object value);

  /**
   * Returns the converter property data type
   */
  public abstract Class getType();

}

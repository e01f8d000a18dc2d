package com.portfolio;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collection;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility Strings class
 */
public final class Strings {

	/**
	 * Group 1 is the whole token and group 2 is the name, made of word characters and dots. For
	 * example, "${db.url}" gives group 1 "${db.url}" and group 2 "db.url".
	 */
	private static final Pattern placeholderPattern = Pattern.compile("(\\$\\{([\\w\\.]+)\\})");
	

	/**
	 * Method for joining arrays of objects into strings
	 */
  public static String join(Object[] array) {
  	return join(array, ",");
  }
  /**
   * An empty array gives "". Null elements appear as "null". For example, {"a","b"} with "," gives
   * "a,b".
   */
  public static String join(Object[] array, String delim) {
  	StringBuilder buffer = new StringBuilder();
  	for (Object o : array) {
  		buffer.append(o);
  		buffer.append(delim);
  	}
  	// drop the trailing delimiter
  	if (buffer.length() > 0)
  		buffer.setLength(buffer.length() - String.valueOf(delim).length());
  	return buffer.toString();
  }
	
  /**
   * Method to return a string from a throwable's stack trace.
   */
  public static String stackTraceToString(Throwable th) {
  	StringWriter stringWriter;
  	// The trace is written into the StringWriter. It is flushed before the buffer is read so that
  	// nothing stays in the PrintWriter.
  	PrintWriter writer = new PrintWriter(stringWriter = new StringWriter());
  	th.printStackTrace(writer);
  	writer.flush();
  	writer.close();
  	return stringWriter.toString();
  }

	
  /**
   * Method for joining collections into strings
   */
  public static String join(Collection c) {
  	return join(c, ",");
  }
  /**
   * A null collection gives "". Each element must be non-null, because it is converted with
   * toString().
   */
  public static String join(Collection c, String delim) {
  	StringBuilder buffer = new StringBuilder();
  	if (c == null)
  		return buffer.toString();
  	for (Object o : c) {
  		buffer.append(o.toString());
  		buffer.append(delim);
  	}
  	// drop the trailing delimiter
  	if (buffer.length() > 0)
  		buffer.setLength(buffer.length() - String.valueOf(delim).length());
  	return buffer.toString();
  }
  
  
  /**
   * Method to return a string expression based on replacement tokens in the string.
   */
  public static String replacePlaceholders(String expression, Properties properties) {
  	if (properties == null)
  		return expression;
  	// The matcher scans the original text, so substituted values are never re-scanned. Names
  	// missing from the properties stay as written. For example, "${a}/${a}" with a=x gives "x/x".
  	Matcher matcher = placeholderPattern.matcher(expression);
  	while (matcher.find()) {
  		String value = properties.getProperty(matcher.group(2));
  		if (value !=null)
  			expression = expression.replace(matcher.group(1), value);
  	}
  	return expression;
  }

  
}

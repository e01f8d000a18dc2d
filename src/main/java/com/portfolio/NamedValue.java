/*
 * Generic name/value holder, with static helpers that turn a value into stored text and read
 * system properties as strings or ints.
 */
package com.portfolio;

import java.util.Date;

/**
 * A name with an optional value.
 */
public class NamedValue<T> implements Property
{
	public String name;
	public T value;

	public NamedValue(String name)
	{
		this.name = name;
		this.value = null;
	}

	private NamedValue()
	{
		super();
	}

	public NamedValue(String name, Object value)
	{
		this.name = name;
		this.value = (T) value;
	}

	/**
	 * Converts the property value to a string
	 */
	public static String valueToString(Object value)
	{
		String valueString;
		// The value must be non-null because its class is read first. Array elements each get a
		// trailing comma, so {"a","b"} gives "a,b,", and a Date becomes its epoch milliseconds.
		if (value.getClass() == String[].class)
		{
			final StringBuilder buffer = new StringBuilder();
			for (String v : (String[]) value)
			{
				buffer.append(v).append(',');
			}
			valueString = buffer.toString();
		}
		else if (value.getClass() == Integer[].class)
		{
			final StringBuilder buffer = new StringBuilder();
			for (Integer v : (Integer[]) value)
			{
				buffer.append(v).append(',');
			}
			valueString = buffer.toString();
		}
		else if (value.getClass() == Date.class)
		{
			valueString = String.valueOf(((Date)value).getTime());
		}
		else
		{
			valueString = value.toString();
		}
		return valueString;
	}

	public static String getSystemProperty(String key)
	{
		try
		{
			return System.getProperty(key);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public static int getSystemPropertyInt(String key)
	{
		final String value = getSystemProperty(key);
		if (value == null)
		{
			return -1;
		}
		else if (value.matches("-?[0-9]+"))
		{
			return Integer.parseInt(value);
		}
		else
		{
			return -1;
		}
	}
}

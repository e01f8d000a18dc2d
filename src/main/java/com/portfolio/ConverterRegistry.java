/*
 * Maps value classes to shared converter instances and formats any value by looking up its exact
 * runtime class, falling back to the Object converter.
 */
package com.portfolio;

import java.util.HashMap;
import java.util.Map;

/**
 * convertion registry
 */
public final class ConverterRegistry implements ConverterLookup {
	
	private static Map converters = new HashMap();
	
	static {
		converters.put(String.class, new StringConverter());
		converters.put(Integer.class, new IntegerConverter());
		converters.put(Float.class, new FloatConverter());
		converters.put(Boolean.class, new BooleanConverter());
		converters.put(Object.class, new ObjectConverter());
	}
	
  
	/**
	 * @see ConverterLookup#getConverter(java.lang.Class)
	 */
	public final ValueConverter getConverter(Class type) {
		return (ValueConverter)converters.get(type);
	}


	/**
	 * @see ConverterLookup#format(java.lang.Object)
	 */
	public final String format(Object value) {
		ValueConverter converter = null;
		if (value != null)
			converter = (ValueConverter)converters.get(value.getClass());
		// The lookup uses the exact class, so a null value, an unregistered type such as Long, or
		// a subclass gets no entry and uses the Object converter, which turns null into "".
		if (converter == null)
			converter = (ValueConverter)converters.get(Object.class);
		return converter.format(value);
	}
	
}

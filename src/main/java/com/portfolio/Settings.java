/*
 * Process-wide registry of runtime values keyed by enum. getValue casts to the class the key
 * reports through EnumClassProvider and returns null for keys never set.
 */
package com.portfolio;

import java.util.HashMap;
import java.util.Map;

public final class Settings {
	/**
	 * 256 × 1024 = 262144. The field is public and mutable, so any code can change it.
	 */
	public static int bufferSize = 256 * 1024;

	private static Map values = new HashMap();

	static {
		setValue(PrefKey.STATIC_SMALL_TABLE_ROW_HEIGHT, new Integer(0));
	}

	public static <T> T getValue(Enum key) {
		Class expectedType = ((EnumClassProvider)key).getEnumClass();
		return (T) expectedType.cast(values.get(key));
	}

	public static void setValue(Enum key, Object value) {
		values.put(key, value);
	}
}

package com.portfolio;

/**
 * An enum key that names the Java type of the value stored under it.
 */
public interface EnumClassProvider {

	/**
	 * @return the type a value stored under this key must have
	 */
	Class getEnumClass();
}

/*
 * Single-method contract that resolves an object from a string key.
 */
package com.portfolio;

public interface QueryLookup {
	Object lookup(String key);
}

package com.portfolio;

/**
 * No setting is stored under the given name.
 */
public class KeyNotFoundException extends RuntimeException {

	public KeyNotFoundException(String name) {
		super("Setting not found: " + name);
	}
}

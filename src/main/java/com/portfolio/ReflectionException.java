package com.portfolio;

/**
 * A property or field could not be read or written by reflection.
 */
public class ReflectionException extends Exception {

	public ReflectionException(Throwable cause) {
		super(cause);
	}
}

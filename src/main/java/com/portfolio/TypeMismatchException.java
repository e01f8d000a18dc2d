package com.portfolio;

/**
 * Base of the database exceptions; also thrown when a stored value is not of the expected type.
 */
public class TypeMismatchException extends RuntimeException {

	public TypeMismatchException() {
		super();
	}

	public TypeMismatchException(Throwable cause) {
		super(cause);
	}

	public TypeMismatchException(String name, Class expected, Class actual) {
		super("Value of " + name + " is a " + actual.getName() + ", expected " + expected.getName());
	}
}

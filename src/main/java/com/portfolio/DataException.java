package com.portfolio;

/**
 * A checked failure of a data operation, such as a backup or restore of the database.
 */
public class DataException extends Exception {

	public DataException(String message) {
		super(message);
	}

	public DataException(String message, Throwable cause) {
		super(message, cause);
	}
}

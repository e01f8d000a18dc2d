package com.portfolio;

/**
 * An unchecked failure of a data operation, such as a backup or restore of the database.
 */
public class DataException extends RuntimeException {

	public DataException(String message) {
		super(message);
	}

	public DataException(String message, Throwable cause) {
		super(message, cause);
	}
}

package com.portfolio;

/**
 * A quote, history or search request that could not be fetched or understood.
 */
public class FetchException extends Exception {

	public FetchException(String message) {
		super(message);
	}

	public FetchException(Throwable cause) {
		super(cause);
	}

	public FetchException(String message, Throwable cause) {
		super(message, cause);
	}
}

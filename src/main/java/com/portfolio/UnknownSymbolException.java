package com.portfolio;

/**
 * UnknownSymbolException is thrown when a source doesn't know the requested
 * symbol, or the server's answer suggests that the symbol itself is the problem.
 */
public final class UnknownSymbolException extends FetchException {
	/**
	 * Thrown for unmapped Dukascopy pairs and for Google HTTP status 400 or above.
	 */
	public UnknownSymbolException(String message) {
		super(message);
	}
}

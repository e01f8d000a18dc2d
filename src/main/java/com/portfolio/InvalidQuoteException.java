/*
 * A FetchException subtype that is built from a message alone.
 */
package com.portfolio;

public final class InvalidQuoteException extends FetchException {
	public InvalidQuoteException(String message) {
		super(message);
	}
}

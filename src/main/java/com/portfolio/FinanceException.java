/*
 * FetchException subtype that carries only a message.
 */
package com.portfolio;

public final class FinanceException extends FetchException {
    public FinanceException(String message) {
        super(message);
    }
}

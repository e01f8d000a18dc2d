/*
 * Abstract unchecked base exception whose constructors pass a cause, a message, or a message with
 * an Exception cause to RuntimeException.
 */
package com.portfolio;

public abstract class AppRuntimeException extends RuntimeException {
    public AppRuntimeException(Throwable t) {
        super(t);
    }

    public AppRuntimeException(String msg) {
        super(msg);
    }

    public AppRuntimeException(String msg, Exception t) {
        super(msg, t);
    }
}

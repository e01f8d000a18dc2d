package com.portfolio;

/**
 * Unchecked wrapper for a failure that the caller cannot declare.
 */
public class WrappedException extends AppRuntimeException {
    public WrappedException(Throwable cause) {
        super(cause);
    }

    public WrappedException(String msg) {
        super(msg);
    }
}

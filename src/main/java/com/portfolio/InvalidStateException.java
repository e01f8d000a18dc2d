package com.portfolio;

/**
 * No licence could be found.
 */
public class InvalidStateException extends AppRuntimeException {
    public InvalidStateException(String msg) {
        super(msg);
    }
}

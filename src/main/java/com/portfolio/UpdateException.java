package com.portfolio;

/**
 * Downloading or staging an update failed.
 */
public class UpdateException extends Exception {
    public UpdateException(String msg) {
        super(msg);
    }

    public UpdateException(String msg, Throwable cause) {
        super(msg, cause);
    }
}

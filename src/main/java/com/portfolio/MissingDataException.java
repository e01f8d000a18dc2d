package com.portfolio;

/**
 * The licence has expired.
 */
public class MissingDataException extends AppRuntimeException {
    public MissingDataException(String msg) {
        super(msg);
    }
}

package com.portfolio;

/**
 * The licence could not be read, decoded or parsed.
 */
public class ImportException extends AppRuntimeException {
    public ImportException(String msg) {
        super(msg);
    }

    public ImportException(String msg, Exception cause) {
        super(msg, cause);
    }
}

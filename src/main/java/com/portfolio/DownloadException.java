package com.portfolio;

/**
 * A licence field is missing or malformed, or the licence could not be authenticated.
 */
public class DownloadException extends AppRuntimeException {
    public DownloadException(String msg) {
        super(msg);
    }

    public DownloadException(String msg, Exception cause) {
        super(msg, cause);
    }
}

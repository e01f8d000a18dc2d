package com.portfolio;

/**
 * A call to the backend's site API failed; the message is the reply body when the status was
 * not 200.
 */
public class SiteApiException extends Exception {
    public SiteApiException(String msg) {
        super(msg);
    }

    public SiteApiException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public SiteApiException(Throwable cause) {
        super(cause);
    }
}

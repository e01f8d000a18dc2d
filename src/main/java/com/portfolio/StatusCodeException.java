package com.portfolio;

/**
 * The licence expires soon; the code is the number of days left.
 */
public class StatusCodeException extends AppRuntimeException {
    private final int code;

    public StatusCodeException(String msg, int code) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

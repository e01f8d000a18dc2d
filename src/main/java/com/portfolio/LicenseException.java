package com.portfolio;

/**
 * The licence check failed and the user did not resolve it; startup is aborted.
 */
public class LicenseException extends AppRuntimeException {
    public LicenseException(String msg) {
        super(msg);
    }
}

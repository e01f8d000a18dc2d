package com.portfolio;

/**
 * Carries the allowed version and the SME version along with the message.
 */
public final class VersionException extends DataException {
    private String allowedVersion;
    private String smeVersion;

    public VersionException(String msg, String allowedVersion, String smeVersion) {
        super(msg);
        this.allowedVersion = allowedVersion;
        this.smeVersion = smeVersion;
    }

    @Override
    public final String getMessage() {
        String s;

        s = super.getMessage();
        // Both versions are always appended, and an unset version prints as "null".
        return s + " allowed_version=" + allowedVersion + " sme_version=" + smeVersion;
    }

    /**
     * @return Returns the allowedVersion.
     */
    public final String getAllowedVersion() {
        return allowedVersion;
    }

    /**
     * @return Returns the smeVersion.
     */
    public final String getSmeVersion() {
        return smeVersion;
    }
}

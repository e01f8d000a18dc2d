/*
 * Names a logger and forwards debug calls to the shared LogRepository at priority 3; equality and
 * hashing use the name, with null allowed.
 */
package com.portfolio;

public final class NamedLogger {
    private String name;

    public NamedLogger(String name) {
        this.name = name;
    }

    public static boolean isDebugEnabled() {
        // With the default level of 100 this holds until the level is lowered below 3.
        if (LogRepository.getInstance().level >= 3) {
            return true;
        }
        return false;
    }

    public final void debug(Object message) {
        // Both branches notify the repository at priority 3.
        if (this.name != null) {
            LogRepository repository = LogRepository.getInstance();
            new LogMessage(this.name, ":", message);
            repository.notifyAppenders(3);
        } else {
            LogRepository.getInstance().notifyAppenders(3);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof NamedLogger)) return false;
        NamedLogger logger;
        // Two null names are equal.
        if (this.name != null) {
            if (!this.name.equals((logger = (NamedLogger) obj).name)) return false;
        } else if ((logger = (NamedLogger) obj).name != null) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.name != null ? this.name.hashCode() : 0;
    }
}

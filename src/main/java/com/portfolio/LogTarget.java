/*
 * Declares the open and close calls LogRepository makes on each appender, plus a constant set by a
 * static method that returns true.
 */
package com.portfolio;

public interface LogTarget {
    public abstract void open();

    public abstract void close();
    final static boolean initialized = initialize();

    static boolean initialize() {
        String[] LOG_LEVELS = new String[]{"ERROR: ",
                                           "WARN:  ", "INFO:  ", "DEBUG: "};
        return true;
    }
}

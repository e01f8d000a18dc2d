package com.portfolio;

/**
 * The operating systems the program knows.
 */
public enum OsType {
    WINDOWS("Windows"), MAC("Mac OS X"), LINUX("Linux");

    private final String name;

    OsType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

/*
 * Holds a key string and a value string in package-visible fields.
 */
package com.portfolio;

public final class StringPair {
    String key;
    String value;

    public StringPair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}

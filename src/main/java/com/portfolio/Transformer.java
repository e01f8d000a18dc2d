/*
 * Single-method contract that maps one string to another string.
 */
package com.portfolio;

public interface Transformer {
    public abstract String transform(String s);
}

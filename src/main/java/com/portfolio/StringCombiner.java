/*
 * Contract for joining two strings into one; implementations are serializable and cloneable.
 */
package com.portfolio;

import java.io.Serializable;

public abstract interface StringCombiner extends Serializable, Cloneable {
    public abstract String combine(String s1, String s2);
}

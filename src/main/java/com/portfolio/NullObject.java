package com.portfolio;

/**
 * Null value object, equal only to itself.
 */
public final class NullObject extends SimpleObject
{
    /**
     * Constructor for NullObject.
     */
    public NullObject()
    {
        return;
    }


    /**
     * Returns null.
     *
     * @return always null
     */
    public static ObjectValue nullValue()
    {
        return null;
    }


    /**
     * Provides identity comparison.
     *
     * @param other
     *                  other object to test
     * @return true only if referring to the same object
     */
    @Override
    public final boolean equals(Object other)
    {
        // Identity only: two separate NullObject instances are never equal.
        return this == other;
    }


    /**
     * Dereferences a null value; always throws NullPointerException.
     *
     * @return never returns normally
     */
    @Override
    public final int hashCode()
    {
        // Always throws NullPointerException, so instances cannot serve as keys in hash-based
        // collections.
        return ((Object) null).hashCode();
    }
}

package com.portfolio;

/**
 * Zero-valued number object, equal only to itself.
 */
public final class ZeroNumber extends SimpleObject
{
    /**
     * Constructor for ZeroNumber.
     */
    public ZeroNumber()
    {
        return;
    }


    /**
     * Returns null.
     *
     * @return always null
     */
    public static NumericValue nullValue()
    {
        return null;
    }


    /**
     * Returns float value of the number.
     *
     * @return float value of the number
     */
    public static float floatValue()
    {
        // A constant 0.0 that does not depend on any instance.
        return 0.0F;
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
        // Identity only: two separate ZeroNumber instances are never equal, even though both stand
        // for zero.
        return this == other;
    }


    /**
     * Hash of the zero value, the same for every instance.
     *
     * @return hash code of the number
     */
    @Override
    public final int hashCode()
    {
        return Float.floatToIntBits(0.0F);
    }
}

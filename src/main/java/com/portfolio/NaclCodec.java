package com.portfolio;

/**
 * STAND-IN: decodes nothing. The real split secret and its decoding are not part of this code
 * base (see the licence section of the README); this always returns an empty array, so the
 * licence check stays in force.
 */
public final class NaclCodec
{
    private NaclCodec()
    {
    }

    public static byte[] decode(String[] parts)
    {
        return new byte[0];
    }
}

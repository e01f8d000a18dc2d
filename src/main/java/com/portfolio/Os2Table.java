/*
 * Shorts, two byte arrays and an int, all settable from code in this package.
 */
package com.portfolio;

/**
 * OS/2 table fields.
 */
public final class Os2Table
{
    short version;

    short avgCharWidth;

    short weightClass;

    short widthClass;

    short fsType;

    short subscriptXSize;

    short subscriptYSize;

    byte[] panose;

    byte[] vendorId;

    short firstCharIndex;

    short lastCharIndex;

    int unicodeRange;


    protected Os2Table()
    {
        // Fixed sizes of 10 and 4 bytes, zero-filled, so both arrays are non-null right after
        // construction.
        this.panose = new byte[10];
        this.vendorId = new byte[4];
        return;
    }
}

/*
 * Record of version, table count, search fields and checksum, settable within this package.
 */
package com.portfolio;

public final class OffsetTable
{
    int version;

    short numTables;

    short searchRange;

    short entrySelector;

    short rangeShift;

    int checksum;


    protected OffsetTable()
    {
        return;
    }
}

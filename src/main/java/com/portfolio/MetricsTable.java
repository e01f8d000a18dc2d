/*
 * Mutable record of version, flag, checksum and timestamp fields, settable only within this
 * package.
 */
package com.portfolio;

public final class MetricsTable
{
    short major;

    short minor;

    short flagsA;

    int checksum;

    short flagsB;

    short flagsC;

    int timestamp;


    protected MetricsTable()
    {
        return;
    }
}

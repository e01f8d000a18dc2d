/*
 * Sets the length of intraday history requested: one day or five days.
 */
package com.portfolio;

public enum IntradayPeriod {
    DAY_1,
    DAY_5;
}

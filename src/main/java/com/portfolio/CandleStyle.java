/*
 * Enumeration of three constants, with no fields or methods.
 */
package com.portfolio;

public enum CandleStyle {
    RealBody, HighLow, Shadows;
}

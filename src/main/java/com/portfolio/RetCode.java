/*
 * Enumeration of six result constants, with no fields or methods.
 */
package com.portfolio;

public enum RetCode {
    Success, BadParam, OutOfRangeStartIndex, OutOfRangeEndIndex, AllocErr, InternalError;
}

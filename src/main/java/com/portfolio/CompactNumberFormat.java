/*
 * Formats numbers as short whole-number labels with a B, M or T suffix. Values are truncated
 * rather than rounded, and doubles are cut to long before formatting.
 */
package com.portfolio;

import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;

public final class CompactNumberFormat extends NumberFormat {

    @Override
    public final StringBuffer format(double number, StringBuffer buf, FieldPosition pos) {
        return format((long)number, buf, pos);
    }
    
    @Override
    public final StringBuffer format(long number, StringBuffer buf, FieldPosition pos) {
        // Examples: 2,500,000,000 gives 2B, 2,500,000 gives 2M, 150,000 gives 150T, and 99,999
        // stays 99999. Negative numbers always print in full.
        if (number >= 1000000000) {
            buf.append(String.format("%dB", (int)(((double)number) / 1000000000)));
        } else if (number >= 1000000) {
            buf.append(String.format("%dM", (int)(((double)number) / 1000000)));
        } else if (number >= 100000) {
            buf.append(String.format("%dT", (int)(((double)number) / 1000)));
        }
        else {
            buf.append(String.valueOf(number));
        }
        return buf;
    }

    @Override
    public final Number parse(String source, ParsePosition parsePosition) {
        return null;
    }

}

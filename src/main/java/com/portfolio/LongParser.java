package com.portfolio;

/**
 * Parses whole numbers as quote pages print them: "1,234", "12.5K", "3.2M", "1.1B", "2T".
 */
public final class LongParser {

    private LongParser() {
    }

    /**
     * The suffix K, M, B or T (either case) multiplies by a thousand, million, billion or
     * trillion; commas are ignored. Text that is not such a number (null, "N/A", "-", "M" alone)
     * gives Long.MIN_VALUE, the "not available" value of NumberUtil.parseLong.
     */
    public static long parse(String s) {
        if (s == null) {
            return Long.MIN_VALUE;
        }
        String text = s.replace(",", "").trim();
        if (text.length() == 0) {
            return Long.MIN_VALUE;
        }
        double factor = 1;
        switch (Character.toUpperCase(text.charAt(text.length() - 1))) {
            case 'K': factor = 1e3; break;
            case 'M': factor = 1e6; break;
            case 'B': factor = 1e9; break;
            case 'T': factor = 1e12; break;
            default: break;
        }
        if (factor != 1) {
            text = text.substring(0, text.length() - 1).trim();
        }
        try {
            return Math.round(Double.parseDouble(text) * factor);
        } catch (NumberFormatException e) {
            return Long.MIN_VALUE;
        }
    }
}

package com.portfolio;

import java.text.DecimalFormat;

/**
 * Formatter base with shared currency and number helpers.
 */
public abstract class BaseFormatter implements Formatter {

    /**
     * Apply {@link Currency} to a value string.
     *
     * @param value
     *            numerical data passed as {@link String}
     * @param currency
     *            {@link Currency} to apply
     * @return localized value string
     */
    protected static String applyCurrencySymbol( String value, Currency currency ){

        // A null currency throws NullPointerException. EUR puts its symbol after the value; the
        // default case appends a space and the currency's toString, e.g. "3.85 " plus the name.
        switch(currency){
        case USD:
            return String.format("$%s", value);
        case CAD:
            return String.format("C$%s", value);
        case AUD:
            return String.format("AU$%s", value);
        case EUR:
            return String.format("%s\u20ac", value);
        case JPY:
            return String.format("\u00a5%s", value);
        case GBP:
        case GBPD:
            return String.format("\u00a3%s", value);
        default:
            return String.format("%s %s", value,
                currency);
        }
    }

    /**
     * Internal number formating
     * Returns 'NA' for unset values and null for unsupported types
     */
    protected static String formatNumber( Object value, DecimalFormat groupingFormat ){

        // Matches exact classes only, so other Number types return null, and a null value throws
        // NullPointerException. MIN_VALUE of each type marks an unset value. Double uses the same
        // Float.MIN_VALUE sentinel as Float.
        if(value.getClass() == Float.class){
            if(((Float) value).floatValue() == Float.MIN_VALUE) return "NA";
            return groupingFormat.format(value);
        }
        else if(value.getClass() == Double.class){
            if(((Double) value).doubleValue() == Float.MIN_VALUE) return "NA";
            return groupingFormat.format(value);
        }
        else if(value.getClass() == Integer.class){
            if(((Integer) value).intValue() == Integer.MIN_VALUE) return "NA";
            return groupingFormat.format(value);
        }
        else if(value.getClass() == Long.class){
            if(((Long) value).longValue() == Long.MIN_VALUE) return "NA";
            return groupingFormat.format(value);
        }

        return null;
    }

}

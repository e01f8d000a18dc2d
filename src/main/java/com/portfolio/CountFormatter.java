/*
 * Formats an Entity as the count of its first quote value, or "?" when its values array is null or
 * empty.
 */
package com.portfolio;

public class CountFormatter extends StatusReporter {
    
    public CountFormatter() { }

    @Override
    public final String format(final Object value) {
        QuoteValue values[];
        if ((values = ((Entity)value).getValues()) != null && values.length > 0) {
            return Integer.toString(values[0].getCount());
        } 
        return "?";
    }
}

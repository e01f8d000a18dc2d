package com.portfolio;

/**
 * Formatter class used to format values for output.
 * 
 */
public interface Formatter {

     /**
     * Format integer value
     * 
     * @param value Integer value to format
     * @return Formatted string
     */
     String formatInteger( Object value );
     
    /**
     * Format for a price value
     * 
     * @param value Float value to format
     * @return Formatted string
     */
    String formatPrice( Object value );

}

package com.portfolio;

/**
 * Formats an entity as the text of its label.
 */
public class ValueFormatter4
    extends StatusReporter
{

    private static String empty = "";

    /**
     * Returns the label of the given entity as a string, or an empty string
     * if it has none.
     * 
     * @param extra1
     */
    @Override
    public final String format(Object extra1)
    {
        // The argument must be an Entity: any other type throws ClassCastException, and null
        // throws NullPointerException.
        Label2 l = ((Entity) extra1).getLabel();
        return l == null ? empty : l.toString();
    }

}

/*
 * Filter that accepts only IndicatorItem instances and reports that class's name as its type.
 */
package com.portfolio;

/**
 * Accepts only IndicatorItem instances.
 */
public final class IndicatorFilter extends Filter {

    protected final boolean accepts(Item item) {return (item instanceof IndicatorItem);}

    protected final String typeName() {return IndicatorItem.class.getName();}

}

/*
 * Orders Orderable items by their Integer order, ascending, because direction stays 1. Any other
 * type fails the cast.
 */
package com.portfolio;

import java.util.Comparator;

public final class OrderComparator
    implements Comparator
{
    private int direction = 1;
    
    public final int compare(Object lhs, Object rhs)
    {
        Orderable o1 = (Orderable)lhs,
                o2 = (Orderable)rhs;
        return direction * (o1.getOrder().compareTo(o2.getOrder()));
    }
}

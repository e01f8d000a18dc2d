/*
 * Contract for items that carry a sort order and supply their queries for a given Database.
 */
package com.portfolio;

import java.util.List;

public interface Orderable
{
    Integer getOrder();
    
    List getQueriesFor(Database dialect);
}

/*
 * Extends the QuoteField column set with four watch-specific columns. The static block runs before
 * the constants because it comes first in the source. It copies QuoteField's columns, key map and
 * ordinal counter, so the new columns continue the ordinal sequence and appear alongside the
 * inherited ones in getColumns and getByKey.
 */
package com.portfolio;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;

public final class WatchColumn extends QuoteField {
    private static List allColumns = new ArrayList();
    private static Map columnsByKey = new HashMap();
    private static int nextOrdinal = 0;
    static {
        // The list is still empty here, so inserting at index 0 just puts QuoteField's columns
        // ahead of the new ones. Later changes to QuoteField.fields are not reflected in this
        // list.
        allColumns.addAll(0, QuoteField.fields);
        columnsByKey.putAll(QuoteField.fieldsByKey);
        // If QuoteField.nextOrdinal is N, WATCH_START gets N and WATCH_YIELD gets N + 3.
        nextOrdinal = QuoteField.nextOrdinal;
    }

    public static final WatchColumn WATCH_START = new WatchColumn("WATCH_START", "Watch Start", "Price at which you started watching", "watchStart", (Class) Float.class, ColumnType.DECIMAL, true, 80);
    public static final WatchColumn WATCH_CHANGE = new WatchColumn("WATCH_CHANGE", "Watch Change", "Change since you started watching", "watchChange", (Class) Float.class, ColumnType.DECIMAL, false, 90);
    public static final WatchColumn WATCH_PERCENT = new WatchColumn("WATCH_PERCENT", "Watch %", "Percentage change since you started watching", "watchPercent", (Class) Float.class, ColumnType.PERCENT, false, 85);
    /**
     * Private, but it is still constructed and takes an ordinal like the public columns.
     */
    private static final WatchColumn WATCH_YIELD = new WatchColumn("WATCH_YIELD", "Watch Yield", "Dividend yield based on today's dividend / watch start price", "watchYield", (Class) Float.class, ColumnType.PERCENT, false, 85);

    public static List getColumns() {
        return allColumns;
    }

    public static ColumnDefinition getByKey(String key) {
        return (ColumnDefinition) columnsByKey.get(key);
    }

    private WatchColumn(String key, String name, String tooltip, String field, Class rowClass, ColumnType type, boolean reverseSort, int width) {
        // Every watch column is right-aligned.
        super(allColumns, columnsByKey, nextOrdinal++, key, name, tooltip, field, rowClass, SWT.RIGHT, type, reverseSort, width);
    }
}

package com.portfolio;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;

/**
 * Columns of the folder tree of watchlists and portfolios: the name and the Today and Overall
 * totals of each row.
 */
public final class WatchlistColumn extends ColumnDefinition {
	/**
	 * These must stay above the constants, which add themselves here as they are built.
	 */
	private static List columns = new ArrayList();
	private static Map columnsByKey = new HashMap();
	private static int nextOrdinal = 0;

	public static final WatchlistColumn NAME = new WatchlistColumn("NAME", "Name", "Name of the Watchlist or Portfolio", "name", String.class, SWT.LEFT, ColumnType.STRING);
	public static final WatchlistColumn TODAY = new WatchlistColumn("TODAY", "Today", "Today's percentage change", "todayTotal", Float.class, SWT.RIGHT, ColumnType.PERCENT);
	public static final WatchlistColumn OVERALL = new WatchlistColumn("OVERALL", "Overall", "Overall percentage change", "overallTotal", Float.class, SWT.RIGHT, ColumnType.PERCENT);

	/**
	 * The row properties the columns show, in column order.
	 */
	public static String[] getColumnNames() {
		List names = new ArrayList();
		Iterator iterator = columns.iterator();
		while (iterator.hasNext()) {
			names.add(((ColumnDefinition) iterator.next()).getField());
		}
		return (String[]) names.toArray(new String[0]);
	}

	private WatchlistColumn(String key, String label, String tooltip, String field, Class valueType, int alignment, ColumnType type) {
		super(columns, columnsByKey, nextOrdinal++, key, label, tooltip, field, valueType, alignment, type, false, false, 0);
	}
}

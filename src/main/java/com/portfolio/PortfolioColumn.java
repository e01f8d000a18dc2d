package com.portfolio;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;

/**
 * Base column registry: the columns every item row has (symbol, currency, date added, comment).
 * QuoteField and TransactionColumn copy these first and number their own columns after
 * columnCount.
 */
public class PortfolioColumn extends ColumnDefinition {
	/**
	 * These must stay above the constants, which add themselves here as they are built.
	 */
	protected static List columns = new ArrayList();
	protected static Map columnsByName = new HashMap();
	protected static int columnCount = 0;

	public static final PortfolioColumn SYMBOL = new PortfolioColumn("SYMBOL", "Symbol",
			"Ticker symbol", "symbol", String.class, SWT.LEFT, ColumnType.STRING, false, 60);
	/** The import columns call the symbol the security. */
	public static final PortfolioColumn securityColumn = SYMBOL;
	public static final PortfolioColumn currencyColumn = new PortfolioColumn("CURRENCY", "Currency",
			"Currency of the item", "currency", Currency.class, SWT.LEFT, ColumnType.STRING, false, 60);
	public static final PortfolioColumn DATE_ADDED = new PortfolioColumn("DATE_ADDED", "Date Added",
			"Date the item was added", "dateAdded", Date.class, SWT.RIGHT, ColumnType.DATE, false, 80);
	public static final PortfolioColumn commentColumn = new PortfolioColumn("COMMENT", "Comment",
			"Your comment on the item", "comment", String.class, SWT.LEFT, ColumnType.STRING, true, 100);

	private PortfolioColumn(String key, String label, String tooltip, String field, Class valueType,
			int alignment, ColumnType type, boolean visible, int width) {
		super(columns, columnsByName, columnCount++, key, label, tooltip, field, valueType, alignment,
				type, false, visible, width);
	}

	protected PortfolioColumn(List columns, Map columnsByKey, int ordinal, String key, String label,
			String tooltip, String field, Class valueType, int alignment, ColumnType type,
			boolean sortable, boolean visible, int width) {
		super(columns, columnsByKey, ordinal, key, label, tooltip, field, valueType, alignment, type,
				sortable, visible, width);
	}
}

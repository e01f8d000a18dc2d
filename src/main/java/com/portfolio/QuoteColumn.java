/*
 * Defines the quote columns a user can pick, each pairing a ColumnDefinition constant from
 * QuoteField, WatchColumn or PositionColumn with a display label that toString returns.
 * DEFAULT_COLUMNS and ALL_COLUMNS both hold the same eight constants in the same order, which
 * differs from declaration order.
 */
package com.portfolio;

public enum QuoteColumn implements QueryLookup
{
	LAST_PRICE(QuoteField.LAST_TRADE, "Last Price"),
	VOLUME(QuoteField.VOLUME, "Volume"),
	DAY_PERCENT(QuoteField.CHANGE_PERCENT, "Today's Percent Change"),
	PE(QuoteField.PE_RATIO, "P/E"),
	WATCH_PERCENT(WatchColumn.WATCH_PERCENT, "Watch % Change (Watchlist only)"),
	WATCH_CHANGE(WatchColumn.WATCH_CHANGE, "Watch Points (Watchlist only)"),
	TOTAL_CHANGE_PERCENT(PositionColumn.TOTAL_CHANGE_PERCENT, "Position % Gain/Loss (Portfolio only)"),
	TOTAL_CHANGE(PositionColumn.TOTAL_CHANGE, "Position Gain/Loss (Portfolio only)");

	public static final QuoteColumn[] DEFAULT_COLUMNS;

	static
	{
		DEFAULT_COLUMNS = new QuoteColumn[] { LAST_PRICE, VOLUME, DAY_PERCENT, PE, TOTAL_CHANGE_PERCENT, TOTAL_CHANGE,
				WATCH_PERCENT, WATCH_CHANGE };
	}

	public static final QuoteColumn[] ALL_COLUMNS;

	static
	{
		ALL_COLUMNS = new QuoteColumn[] { LAST_PRICE, VOLUME, DAY_PERCENT, PE, TOTAL_CHANGE_PERCENT, TOTAL_CHANGE,
				WATCH_PERCENT, WATCH_CHANGE };
	}

	private ColumnDefinition source;
	private String label;

	QuoteColumn(final ColumnDefinition source, final String label)
	{
		this.source = source;
		this.label = label;
	}

	public final ColumnDefinition getDescriptor()
	{
		return source;
	}

	@Override
	public final String toString()
	{
		return label;
	}

	/**
	 * Matches on the label exactly, not the constant name. For example, "P/E" gives PE while "PE"
	 * gives null.
	 */
	public final Object lookup(final String key)
	{
		for (QuoteColumn c : QuoteColumn.values())
		{
			if (c.label.equals(key))
			{
				return c;
			}
		}
		return null;
	}
}

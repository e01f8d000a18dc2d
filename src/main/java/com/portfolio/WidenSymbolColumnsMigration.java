/*
 * Pairs schema version 7 with the fixed list of SQL statements for that step.
 */
package com.portfolio;

import java.util.Arrays;
import java.util.List;

/**
 * Schema migration 7: widens the symbol columns to 24.
 */
public final class WidenSymbolColumnsMigration implements Migration
{
	@Override
	public Integer getVersion()
	{
		return Integer.valueOf(7);
	}

	@Override
	public List getStatements(Database database)
	{
		// The same VARCHAR(24) change goes to four tables: watchlist items, portfolio items,
		// portfolio transactions and alerts.
		return Arrays.asList(
				"ALTER TABLE watchlist_item ALTER COLUMN symbol VARCHAR(24)",
				"ALTER TABLE portfolio_item ALTER COLUMN symbol VARCHAR(24)",
				"ALTER TABLE portfolio_transactions ALTER COLUMN symbol VARCHAR(24)",
				"ALTER TABLE alert ALTER COLUMN symbol VARCHAR(24)");
	}
}

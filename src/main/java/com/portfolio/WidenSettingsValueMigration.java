/*
 * Pairs schema version 6 with the fixed list of SQL statements for that step.
 */
package com.portfolio;

import java.util.Arrays;
import java.util.List;

/**
 * Schema migration 6: widens the value column of the settings to 4096.
 */
public final class WidenSettingsValueMigration implements Migration
{
	@Override
	public Integer getVersion()
	{
		return Integer.valueOf(6);
	}

	@Override
	public List getStatements(Database database)
	{
		// One statement per table, each changing only its value column; Arrays.asList gives a
		// fixed-size list.
		return Arrays.asList(
				"ALTER TABLE portfolio_settings ALTER COLUMN value VARCHAR(4096)",
				"ALTER TABLE watchlist_settings ALTER COLUMN value VARCHAR(4096)",
				"ALTER TABLE preferences ALTER COLUMN value VARCHAR(4096)");
	}
}

package com.portfolio;

import java.util.Arrays;
import java.util.List;

/**
 * Schema migration 8: adds the overrides column of watchlist and portfolio items.
 */
public final class AddOverridesColumnsMigration implements Migration
{
	@Override
	public Integer getVersion()
	{
		return Integer.valueOf(8);
	}

	@Override
	public List getStatements(Database database)
	{
		return Arrays.asList(
				"ALTER TABLE watchlist_item ADD COLUMN overrides VARCHAR(4096)",
				"ALTER TABLE portfolio_item ADD COLUMN overrides VARCHAR(4096)");
	}
}

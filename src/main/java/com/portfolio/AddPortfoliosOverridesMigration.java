package com.portfolio;

import java.util.Arrays;
import java.util.List;

/**
 * Schema migration 15: adds the overrides column of portfolios where it is missing.
 */
public final class AddPortfoliosOverridesMigration implements Migration
{
	@Override
	public Integer getVersion()
	{
		return Integer.valueOf(15);
	}

	@Override
	public List getStatements(Database database)
	{
		return Arrays.asList(
				"ALTER TABLE portfolio ADD COLUMN IF NOT EXISTS overrides VARCHAR(4096)");
	}
}

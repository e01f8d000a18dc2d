package com.portfolio;

import java.util.List;

/**
 * Schema migration 9: changes no table; the stored data is migrated by ChartIndicatorsMigration.
 */
public final class MigrationVersion9 implements Migration
{
	@Override
	public Integer getVersion()
	{
		return Integer.valueOf(9);
	}

	@Override
	public List getStatements(Database database)
	{
		return null;
	}
}

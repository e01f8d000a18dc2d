package com.portfolio;

import java.util.List;

/**
 * Schema migration 12: changes no table; the stored data is migrated by PaneWeightsMigration.
 */
public final class MigrationVersion12 implements Migration
{
	@Override
	public Integer getVersion()
	{
		return Integer.valueOf(12);
	}

	@Override
	public List getStatements(Database database)
	{
		return null;
	}
}

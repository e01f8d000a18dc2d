package com.portfolio;

import java.util.List;

/**
 * Schema migration 2: changes no table; the stored data is migrated by ColumnLayoutMigration.
 */
public final class MigrationVersion2 implements Migration
{
	@Override
	public Integer getVersion()
	{
		return Integer.valueOf(2);
	}

	@Override
	public List getStatements(Database database)
	{
		return null;
	}
}

package com.portfolio;

import java.util.List;

/**
 * Schema migration 11: changes no table; the stored data is migrated by LastNeedsUpdateVersionMigration.
 */
public final class MigrationVersion11 implements Migration
{
	@Override
	public Integer getVersion()
	{
		return Integer.valueOf(11);
	}

	@Override
	public List getStatements(Database database)
	{
		return null;
	}
}

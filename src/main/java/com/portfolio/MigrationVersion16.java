package com.portfolio;

import java.util.List;

/**
 * Schema migration 16: changes no table; the stored data is migrated by HistoryTableDropMigration (it drops the per-symbol history tables).
 */
public final class MigrationVersion16 implements Migration
{
	@Override
	public Integer getVersion()
	{
		return Integer.valueOf(16);
	}

	@Override
	public List getStatements(Database database)
	{
		return null;
	}
}

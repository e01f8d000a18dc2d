package com.portfolio;

import java.util.Collections;
import java.util.List;
import java.util.Properties;

/**
 * Schema migration 14: creates the table of the global preferences where it is missing. The SQL is the dialect's <code>schema.preferences</code> query.
 */
public final class CreatePreferencesTableMigration implements Migration
{
	private final String sql;

	public CreatePreferencesTableMigration(Properties queryMap) throws ConfigurationException
	{
		sql = queryMap.getProperty("schema.preferences");
		if (sql == null)
		{
			throw new ConfigurationException("Query, schema.preferences, is not defined for the dialect.", null);
		}
	}

	@Override
	public Integer getVersion()
	{
		return Integer.valueOf(14);
	}

	@Override
	public List getStatements(Database database)
	{
		return Collections.singletonList(sql);
	}
}

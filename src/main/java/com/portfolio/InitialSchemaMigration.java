package com.portfolio;

import java.util.Collections;
import java.util.List;
import java.util.Properties;

/**
 * Schema migration 1: creates the tables of the first schema. The SQL is the dialect's <code>schema.initial</code> query.
 */
public final class InitialSchemaMigration implements Migration
{
	private final String sql;

	public InitialSchemaMigration(Properties queryMap) throws ConfigurationException
	{
		sql = queryMap.getProperty("schema.initial");
		if (sql == null)
		{
			throw new ConfigurationException("Query, schema.initial, is not defined for the dialect.", null);
		}
	}

	@Override
	public Integer getVersion()
	{
		return Integer.valueOf(1);
	}

	@Override
	public List getStatements(Database database)
	{
		return Collections.singletonList(sql);
	}
}

package com.portfolio;

import java.util.Arrays;
import java.util.List;

/**
 * Schema migration 10: adds the symbol name column of transactions.
 */
public final class AddTransactionNameMigration implements Migration
{
	@Override
	public Integer getVersion()
	{
		return Integer.valueOf(10);
	}

	@Override
	public List getStatements(Database database)
	{
		return Arrays.asList(
				"ALTER TABLE portfolio_transactions ADD COLUMN name VARCHAR(64)");
	}
}

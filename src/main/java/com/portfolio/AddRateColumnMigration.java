package com.portfolio;

import java.util.Arrays;
import java.util.List;

/**
 * Schema migration 3: adds the exchange rate column of transactions.
 */
public final class AddRateColumnMigration implements Migration
{
	@Override
	public Integer getVersion()
	{
		return Integer.valueOf(3);
	}

	@Override
	public List getStatements(Database database)
	{
		return Arrays.asList(
				"ALTER TABLE portfolio_transactions ADD COLUMN rate REAL");
	}
}

package com.portfolio;

import java.util.Arrays;
import java.util.List;

/**
 * Schema migration 13: adds the cash-affected flag of transactions (null: not known).
 */
public final class AddCashAffectedMigration implements Migration
{
	@Override
	public Integer getVersion()
	{
		return Integer.valueOf(13);
	}

	@Override
	public List getStatements(Database database)
	{
		return Arrays.asList(
				"ALTER TABLE portfolio_transactions ADD COLUMN cash_affected BOOLEAN");
	}
}

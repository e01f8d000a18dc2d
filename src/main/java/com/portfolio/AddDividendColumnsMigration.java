/*
 * Migration to schema version 4 adds two nullable REAL columns to portfolio_transactions: the
 * dividend per share and the shares it affects.
 */
package com.portfolio;

import java.util.Arrays;
import java.util.List;

/**
 * Schema migration 4: adds the dividend columns of transactions.
 */
public final class AddDividendColumnsMigration implements Migration
{
	@Override
	public Integer getVersion()
	{
		return Integer.valueOf(4);
	}

	@Override
	public List getStatements(Database database)
	{
		return Arrays.asList(
				"ALTER TABLE portfolio_transactions ADD COLUMN div_per_share REAL",
				"ALTER TABLE portfolio_transactions ADD COLUMN div_shares_affected REAL");
	}
}

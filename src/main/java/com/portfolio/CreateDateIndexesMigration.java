package com.portfolio;

import java.util.Arrays;
import java.util.List;

/**
 * Schema migration 5: indexes the dates of transactions and portfolio items.
 */
public final class CreateDateIndexesMigration implements Migration
{
	@Override
	public Integer getVersion()
	{
		return Integer.valueOf(5);
	}

	@Override
	public List getStatements(Database database)
	{
		return Arrays.asList(
				"CREATE INDEX idx_transactions_date ON portfolio_transactions (trans_date)",
				"CREATE INDEX idx_portfolio_item_date ON portfolio_item (date_added)");
	}
}

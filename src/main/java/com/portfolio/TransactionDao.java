/*
 * Persists PortfolioTransaction2 rows through named queries and maps them back with
 * TransactionRowMapper. save chooses between insert and update by counting rows that carry the
 * object's id. insert writes every column but the id and then reads the table's highest id back
 * into the object. The finders return one transaction, the first one for a portfolio item, all of
 * a portfolio's transactions, or its symbols.
 */
package com.portfolio;

import java.util.List;
import java.util.Properties;

public final class TransactionDao extends AbstractQueryProvider implements PortfolioTransactionDao {
	private TransactionRowMapper rowMapper = new TransactionRowMapper();
	
	public TransactionDao(Properties connectionProps) throws ConfigurationException {
		super(connectionProps);
	}

	@Override
	public final void save(PortfolioTransaction2 transaction) {
		if (connectionHelper.queryForInt(getQuery("selectCount"), transaction.getId2()) == 0) {
			insert(transaction);
		} else {
			update(transaction);
		}
	}
	
	public final PortfolioTransaction2 findById(int id) {
		return (PortfolioTransaction2) connectionHelper.queryForObject(
				getQuery("selectById"),
				rowMapper,
				id
		);
	}
	
	/**
	 * Several rows may match; only the first in query order is returned, and null when none match.
	 */
	public final PortfolioTransaction2 findByPortfolioItemId(int portfolioItemId) {
		PortfolioTransaction2 transaction;
		List transactions = connectionHelper.queryForList(
				getQuery("selectByPortfolioItemId"),
				rowMapper,
				portfolioItemId
		);
		if (!transactions.isEmpty()) {
			transaction = (PortfolioTransaction2) transactions.get(0);
		} else {
			transaction = null;
		}
		return transaction;
	}

	public final List findByPortfolioId(int portfolioId) {
		return connectionHelper.queryForList(
				getQuery("selectByPortfolioId"),
				rowMapper,
				portfolioId
		);
	}
	
	public final List findSymbolsByPortfolioId(int portfolioId) {
		return connectionHelper.queryForList(
				getQuery("selectSymbolsByPortfolioId"),
				new StringRowMapper(),
				portfolioId
		);
	}
	
	/**
	 * Returns the count from selectCountNullCashAffected for one portfolio; TransactionRowMapper
	 * maps a NULL cash_affected column to a null flag.
	 */
	public final int countNullCashAffected(int portfolioId) {
		return connectionHelper.queryForInt(getQuery("selectCountNullCashAffected"), portfolioId);
	}
	
	/**
	 * @return int - rows added
	 */
	public final int insert(PortfolioTransaction2 t) {
		// The symbol is cut to 24 characters, the name to 64, and the description and comment to
		// 2048. The returned count is the insert's, and the id read afterwards is the table's
		// highest id.
		int rows = connectionHelper.update(
				getQuery("insert"),
				t.getPortfolioId(),
				t.getPortfolioItemId2(),
				t.getPortfolioTransactionId2(),
				truncate(t.getSymbol(), 24),
				truncate(t.getName(), 64),
				t.getTransactionType2().name(),
				t.getTransactionDate2(),
				t.getShares2(),
				t.getSharePrice2(),
				t.getCurrency2().name(),
				t.getCosts2(),
				t.getAmount2(),
				truncate(t.getDescription2(), 2048),
				truncate(t.getComment(), 2048),
				t.getRate2(),
				t.getDivPerShare(),
				t.getDivSharesAffected(),
				t.getFlag()
		);
		int id = connectionHelper.queryForInt(getQuery("selectMaxId"));
		t.setId(id);
		return rows;
	}
	
	/**
	 * @return int - records updated.
	 */
	public final int update(PortfolioTransaction2 t) {
		// Uses the same columns, order and limits as insert, with the id last as the key
		// parameter; both argument lists must stay aligned with their query texts.
		return connectionHelper.update(
				getQuery("update"),
				t.getPortfolioId(),
				t.getPortfolioItemId2(),
				t.getPortfolioTransactionId2(),
				truncate(t.getSymbol(), 24),
				truncate(t.getName(), 64),
				t.getTransactionType2().name(),
				t.getTransactionDate2(),
				t.getShares2(),
				t.getSharePrice2(),
				t.getCurrency2().name(),
				t.getCosts2(),
				t.getAmount2(),
				truncate(t.getDescription2(), 2048),
				truncate(t.getComment(), 2048),
				t.getRate2(),
				t.getDivPerShare(),
				t.getDivSharesAffected(),
				t.getFlag(),
				t.getId2()
		);
	}
	
	public final int deleteById(PortfolioTransaction2 transaction) {
		return connectionHelper.update(getQuery("deleteById"), transaction.getId2());
	}
	
	/**
	 * Both values are cut to the insert limits so the symbol matches the stored, already truncated
	 * symbols; the parameters go in as name first, then symbol.
	 */
	public final int updateAllNames(String symbol, String name) {
		return connectionHelper.update(
				getQuery("updateAllNames"),
				truncate(name, 64),
				truncate(symbol, 24)
		);
	}
}

package com.portfolio;

import java.util.List;

public interface PortfolioTransactionDao
{
	/**
	 * Adds the transaction.
	 * 
	 * @param item
	 */
	void save(PortfolioTransaction2 item);

	PortfolioTransaction2 findById(int id);

	/**
	 * Returns a single transaction, while findAllByItemId returns the whole list for the same item
	 * id.
	 */
	PortfolioTransaction2 findByPortfolioItemId(int id);

	/**
	 * Finds all transactions by item id.
	 */
	List findSymbolsByPortfolioId(int itemId);

	/**
	 * Finds all transactions for a portfolio by its id.
	 */
	List findByPortfolioId(int portfolioId);

	int update(PortfolioTransaction2 item);

	int deleteById(PortfolioTransaction2 item);

	int countNullCashAffected(int itemId);
}

package com.portfolio;

import java.util.List;

public interface PortfolioTransactionDao
{
	/**
	 * Adds the transaction.
	 * 
	 * @param item
	 */
	void add(PortfolioTransaction2 item);

	PortfolioTransaction2 findById(int id);

	/**
	 * Returns a single transaction, while findAllByItemId returns the whole list for the same item
	 * id.
	 */
	PortfolioTransaction2 findByItemId(int id);

	/**
	 * Finds all transactions by item id.
	 */
	List findAllByItemId(int itemId);

	/**
	 * Finds all transactions for a portfolio by its id.
	 */
	List findAllByPortfolioId(int portfolioId);

	int save(PortfolioTransaction2 item);

	int delete(PortfolioTransaction2 item);

	int countByItemId(int itemId);
}

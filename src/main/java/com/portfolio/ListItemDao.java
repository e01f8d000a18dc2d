/*
 * Data-access contract for Transaction items: save, lookups, position updates, deletion and symbol
 * queries.
 */
package com.portfolio;

import java.util.List;

public interface ListItemDao
{
	/**
	 * Adds the item.
	 * 
	 * @param item
	 */
	void save(Transaction item);

	Transaction findById(int id);

	List findByPortfolioId(int listId);

	int updatePosition(Transaction item);

	int deleteById(Transaction item);

	List findDistinctSymbols();

	int countBySymbol(String name);
}

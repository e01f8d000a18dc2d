package com.portfolio;

import java.util.List;

public interface WatchlistItemDao2
{
	/**
	 * Adds a watchlist item.
	 */
	void add(WatchlistItem2 symbol);

	WatchlistItem2 findById(int id);

	/**
	 * Finds a list of watchlist items by parent id 
	 */
	List findAllByParentId(int parentId);

	int save(WatchlistItem2 symbol);

	int delete(WatchlistItem2 symbol);

	/**
	 * Finds all watchlist items.
	 */
	List findAll();

	/**
	 * Returns an id rather than an item, unlike findById.
	 */
	int findIdBySymbol(String symbol);
}

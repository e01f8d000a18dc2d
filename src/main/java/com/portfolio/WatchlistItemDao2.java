package com.portfolio;

import java.util.List;

public interface WatchlistItemDao2
{
	/**
	 * Adds a watchlist item.
	 */
	void save(WatchlistItem2 symbol);

	WatchlistItem2 findById(int id);

	/**
	 * Finds a list of watchlist items by parent id 
	 */
	List findByWatchlistId(int parentId);

	int insert(WatchlistItem2 symbol);

	int updatePosition(WatchlistItem2 symbol);

	int deleteById(WatchlistItem2 symbol);

	/**
	 * Finds all watchlist items.
	 */
	List findDistinctSymbols();

	/**
	 * Returns an id rather than an item, unlike findById.
	 */
	int countBySymbol(String symbol);
}

package com.portfolio;

import java.util.List;

/**
 * Watchlists are looked up by name, and their items are handled by WatchlistItemDao2.
 */
public interface WatchlistDao2
{
	/**
	 * Adds a watchlist.
	 */
	void save(Watchlist watchlist2);

	/**
	 * Returns all watchlists.
	 */
	List findAll();

	/**
	 * Finds a watchlist by its name.
	 */
	Watchlist findByName(String name);

	int delete(Watchlist watchlist2);

}

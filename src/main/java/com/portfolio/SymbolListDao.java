package com.portfolio;

import java.util.List;

/**
 * Every method here takes or returns Portfolio objects.
 */
public interface SymbolListDao
{
	/**
	 * Adds the portfolio.
	 */
	void save(Portfolio portfolio);

	/**
	 * Returns all portfolios.
	 */
	List findAll();

	/**
	 * Finds a portfolio by its name.
	 */
	Portfolio findByName(String string);

	/**
	 * Returns the index of the specified portfolio.
	 */
	int delete(Portfolio list);
}

package com.portfolio;

import java.util.List;

/**
 * Every method here takes or returns Alert objects.
 */
public interface InvestmentListDao
{
	/**
	 * Adds an alert.
	 */
	void save(Alert item);

	/**
	 * Returns all alerts.
	 */
	List findAll();

	/**
	 * Returns the index of the specified alert.
	 */
	int delete(Alert alert);
}

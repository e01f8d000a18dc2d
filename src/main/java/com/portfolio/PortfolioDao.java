package com.portfolio;

import java.util.Date;

/**
 * The store of daily price history, one table per symbol (implemented by HistoricalQuoteDao).
 */
public interface PortfolioDao
{
	/**
	 * Drops the history table of the symbol.
	 */
	void dropTable(String symbol);

	/**
	 * Passes the quote of the symbol for the date to the callback.
	 */
	void selectForDate(String symbol, Date endDate, TransactionHandler callback);

	/**
	 * Passes the last quote of the symbol on or before the date to the callback.
	 */
	void selectForNearestDate(String symbol, Date startDate, TransactionHandler callback);

	/**
	 * Drops every history table and returns how many there were.
	 */
	int dropAllTables();
}

/*
 * Contract for create and drop calls taking a files string, a count, connection lookup, and
 * fetchQuotes overloads feeding a symbol's quotes to a TransactionHandler, optionally bounded by
 * dates or a limit.
 */
package com.portfolio;

import java.util.Date;

public interface SystemDao
{
	void create(String files);

	void drop(String files);

	int count();

	ConnectionHolder getConnection(String value);

	void fetchQuotes(String symbol, Date start, Date end, TransactionHandler handler);

	void fetchQuotes(String symbol, Date start, Date end, int limit, TransactionHandler handler);

	Date getLastDate(String symbol);

	void fetchQuotes(String symbol, final TransactionHandler handler);

	void fetchQuotes(String symbol, Date start, final TransactionHandler handler);

	void refreshQuotes(String symbol, Date interval, final TransactionHandler handler);
}

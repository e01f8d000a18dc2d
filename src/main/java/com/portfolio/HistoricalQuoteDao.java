/*
 * Keeps one quote table per symbol. Each method turns the symbol into a table-name part with
 * toTableName and substitutes it into a named query template under the historical.quote.symbol
 * parameter before running it. Reads push each row into a TransactionHandler callback through
 * HistoricalQuoteHandler instead of returning lists. Inserts are not run here: insertStatement
 * returns a ConnectionHolder built on the helper's data source with the prepared insert text.
 */
package com.portfolio;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

public final class HistoricalQuoteDao extends AbstractQueryProvider implements PortfolioDao {

	public HistoricalQuoteDao(Properties connectionProps) throws ConfigurationException {
		super(connectionProps);
	}
	
	/**
	 * Both return null; creating and dropping tables goes through createTable and dropTable, which
	 * need a symbol to build the table name.
	 */
	@Override
	public final String getCreateQuery() {
		return null;
	}

	@Override
	public final String getDropQuery() {
		return null;
	}

	public final void createTable(String symbol) {
		String sql = getQueryWithParam("createQuery", "historical.quote.symbol", toTableName(symbol));
		connectionHelper.execute(sql);
	}

	public final void dropTable(String symbol) {
		String sql = getQueryWithParam("dropQuery", "historical.quote.symbol", toTableName(symbol));
		connectionHelper.execute(sql);
	}

	/**
	 * Drops every table that selectAllTableNames lists, putting each name straight into the DROP
	 * statement, and returns how many names there were.
	 */
	public final int dropAllTables() {
		List tableNames = listTableNames();
		for (Iterator iterator = tableNames.iterator(); iterator.hasNext();) {
			String tableName = (String) iterator.next();
			connectionHelper.execute("DROP TABLE " + tableName);
		}
		return tableNames.size();
	}
	
	public final ConnectionHolder insertStatement(String symbol) {
		String sql = getQueryWithParam("insert", "historical.quote.symbol", toTableName(symbol));
		return new ConnectionHolder(connectionHelper.dataSource, sql);
	}

	public final void selectDateRange(String symbol, Date startDate, Date endDate, TransactionHandler callback) {
		String sql = getQueryWithParam("selectDateRange", "historical.quote.symbol", toTableName(symbol));
		connectionHelper.query(sql, new HistoricalQuoteHandler(callback), startDate, endDate);
	}
	
	/**
	 * Works in two queries. The first counts rows between startDate and endDate, and the second
	 * receives endDate and count plus daysBefore. For example, 20 rows in range with daysBefore 5
	 * passes 25 to the second query.
	 */
	public final void selectDateRangeWithDaysBefore(String symbol, Date startDate, Date endDate, int daysBefore, TransactionHandler callback) {
		String sql = getQueryWithParam("selectDateRangeCount", "historical.quote.symbol", toTableName(symbol));
		int count = connectionHelper.queryForInt(sql, startDate, endDate);
		sql = getQueryWithParam("selectDateRangeWithDaysBefore", "historical.quote.symbol", toTableName(symbol));
		connectionHelper.query(sql, new HistoricalQuoteHandler(callback), endDate, count+daysBefore);
	}

	/**
	 * Returns the latest quote date as reported by queryForTimestamp on the symbol's table.
	 */
	public final Date selectMaxDate(String symbol) {
		String sql = getQueryWithParam("selectMaxDate", "historical.quote.symbol", toTableName(symbol));
		return connectionHelper.queryForTimestamp(sql);
	}
	
	public final void selectMostRecentQuote(String symbol, TransactionHandler callback) {
		String sql = getQueryWithParam("selectMostRecentQuote", "historical.quote.symbol", toTableName(symbol));
		connectionHelper.query(sql, new HistoricalQuoteHandler(callback));
	}

	public final List listTableNames() {
		String sql;
		sql = getQuery("selectAllTableNames");
		return connectionHelper.queryForList(sql, new StringRowMapper());
	}

	public final void selectForDate(String symbol, Date endDate, TransactionHandler callback) {
		String sql = getQueryWithParam("selectForDate", "historical.quote.symbol", toTableName(symbol));
		connectionHelper.query(sql, new HistoricalQuoteHandler(callback), endDate);
	}

	public final void selectForNearestDate(String symbol, Date startDate, TransactionHandler callback) {
		String sql = getQueryWithParam("selectForNearestDate", "historical.quote.symbol", toTableName(symbol));
		connectionHelper.query(sql, new HistoricalQuoteHandler(callback), startDate);
	}
	
	// Turns a symbol into a safe table name part.
	private static String toTableName(String symbol) {
		// For example, "brk.b" becomes "BRK_B". Different symbols can map to the same name, as
		// "A-B" and "A.B" both give "A_B".
		return symbol.toUpperCase().replaceAll("[^A-Z0-9_]", "_");
	}
}

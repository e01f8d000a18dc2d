/*
 * Carries a data source and SQL text together with the connection and statement opened for them,
 * so one holder can be passed between layers.
 */
package com.portfolio;

import java.sql.Connection;
import java.sql.PreparedStatement;

import javax.sql.DataSource;

/**
 * Thin data object to encapsulate db connections across logical boundaries
 */
public final class ConnectionHolder {
	
	public DataSource dataSource;
	public Connection connection;
	public PreparedStatement statement;
	public String sql;
	
	
	public ConnectionHolder(DataSource dataSource, String sql) {
	  this.dataSource = dataSource;
	  this.sql = sql;
   }
	
	public final void close() {
		// No result set is held here, so null is passed for it when releasing the connection and
		// statement.
		JdbcUtils.close(connection, statement, null);
	}
}

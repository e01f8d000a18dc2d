package com.portfolio;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.sql.DataSource;

/**
 * JDBC helpers used by JdbcTemplate: connections, prepared statements with bound values, quiet
 * closing.
 */
public final class JdbcUtils {

	private JdbcUtils() {
	}

	public static Connection getConnection(DataSource dataSource) throws SQLException {
		return dataSource.getConnection();
	}

	/**
	 * Prepares the statement and binds the values in order, starting at parameter 1. A
	 * java.util.Date is bound as a timestamp.
	 */
	public static PreparedStatement prepareStatement(Connection connection, String sql, Object... values)
			throws SQLException {
		PreparedStatement statement = connection.prepareStatement(sql);
		try {
			for (int i = 0; values != null && i < values.length; i++) {
				Object value = values[i];
				if (value instanceof java.util.Date && !(value instanceof java.sql.Timestamp)) {
					value = new java.sql.Timestamp(((java.util.Date) value).getTime());
				}
				statement.setObject(i + 1, value);
			}
		} catch (SQLException e) {
			close(null, statement, null);
			throw e;
		}
		return statement;
	}

	/**
	 * Closes whatever is not null, result set first; failures while closing are ignored.
	 */
	public static void close(Connection connection, Statement statement, ResultSet rs) {
		if (rs != null) {
			try {
				rs.close();
			} catch (SQLException e) {
			}
		}
		if (statement != null) {
			try {
				statement.close();
			} catch (SQLException e) {
			}
		}
		if (connection != null) {
			try {
				connection.close();
			} catch (SQLException e) {
			}
		}
	}
}

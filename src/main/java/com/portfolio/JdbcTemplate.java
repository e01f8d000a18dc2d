package com.portfolio;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.sql.DataSource;

/**
 * Template-style JDBC connections
 */
public final class JdbcTemplate {
	
  /**
   * Every method takes its own connection from this source and closes it before returning. No
   * connection outlives a call.
   */
  public DataSource dataSource;

	public JdbcTemplate(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	/**
	 * Failures while connecting or creating the statement become ConnectionException. Failures
	 * while executing become StatementException.
	 */
	public final void execute(String sql) {
  	Statement statement;
    Connection connection = null;
    try {
      connection = JdbcUtils.getConnection(dataSource);
      statement = connection.createStatement();
    } catch (SQLException e) {
      // This is needed because the finally block below does not cover this try. The connection is
      // null if getConnection failed.
      JdbcUtils.close(connection, null, null);
      throw new ConnectionException(e);
    }
    try {
      statement.execute(sql);
    } catch (SQLException e) {
      throw new StatementException(e);
    } finally {
    	JdbcUtils.close(connection, statement, null);
    }
	}


	/**
	 * Return the integer result of the query or throw an exception if no result was
	 * returned.
	 * @param sql
	 * @param values
	 * @throws QueryException
	 */
	public final int queryForInt(String sql, Object... values) {
  	PreparedStatement statement = null;
    ResultSet rs = null;
    Connection connection = null;
    try {
      connection = JdbcUtils.getConnection(dataSource);
      statement = JdbcUtils.prepareStatement(connection, sql, values);
      // With true, an empty result throws NoResultException. It is not an SQLException, so it
      // passes the catch below unchanged.
      rs = executeAndFetch(statement, true);
      // The cursor is already on the first row, and any further rows are ignored. SQL NULL reads
      // as 0.
      return rs.getInt(1);
    } catch (SQLException e) {
    	throw new QueryException(e);
    } finally {
    	JdbcUtils.close(connection, statement, rs);
    }
	}


	/**
	 * Return the timestamp result of the query or throw an exception if no result was
	 * returned.
	 * @param sql
	 * @param values
	 * @throws QueryException
	 */
	public final Date queryForTimestamp(String sql, Object... values) {
  	PreparedStatement statement = null;
    ResultSet rs = null;
    Connection connection = null;
    try {
      connection = JdbcUtils.getConnection(dataSource);
      statement = JdbcUtils.prepareStatement(connection, sql, values);
      rs = executeAndFetch(statement, true);
      // SQL NULL is returned as null.
      return rs.getTimestamp(1);
    } catch (SQLException e) {
    	throw new QueryException(e);
    } finally {
    	JdbcUtils.close(connection, statement, rs);
    }
	}


	/**
	 * Return a single object row result.
	 */
	public final Object queryForObject(String sql, RowMapper mapper, Object... values) {
  	PreparedStatement statement = null;
    ResultSet rs = null;
    Connection connection = null;
    try {
      connection = JdbcUtils.getConnection(dataSource);
      statement = JdbcUtils.prepareStatement(connection, sql, values);
      rs = executeAndFetch(statement, true);
      // The mapper sees only the first row.
      return mapper.mapRow(rs);
    } catch (SQLException e) {
    	throw new QueryException(e);
    } finally {
    	JdbcUtils.close(connection, statement, rs);
    }
	}

	public final int update(String sql, Object... values) {
  	PreparedStatement statement = null;
    Connection connection = null;
    try {
      connection = JdbcUtils.getConnection(dataSource);
      statement = JdbcUtils.prepareStatement(connection, sql, values);
      // This returns the JDBC update count.
      return statement.executeUpdate();
    } catch (SQLException e) {
    	throw new StatementException(e);
    } finally {
    	JdbcUtils.close(connection, statement, null);
    }
	}

	/**
	 * Method to query for a collection of object result rows
	 * @return List
	 */
	public final List queryForList(String sql, RowMapper mapper, Object... values) {
  	PreparedStatement statement = null;
    ResultSet rs = null;
    Connection connection = null;
    try {
      connection = JdbcUtils.getConnection(dataSource);
      statement = JdbcUtils.prepareStatement(connection, sql, values);
      // With false, an empty result returns null instead of throwing, and the check below turns
      // that into an empty list.
      rs = executeAndFetch(statement, false);
      List list = new ArrayList();
      if (rs == null)
        return list;
      // This is a do-while, because executeAndFetch already moved to row one. A plain
      // while(rs.next()) would skip that row.
      do {
        rs.getRow();
        list.add(mapper.mapRow(rs));
      } while (rs.next());
      return list;
    } catch (SQLException e) {
    	throw new QueryException(e);
    } finally {
    	JdbcUtils.close(connection, statement, rs);
    }
	}


  /**
	 * Helper method to perform the specified handler on a query. The handler
	 * method properly handles the query cursor interation.
	 */
	public final int query(String sql, RowHandler handler, Object... values) {
  	PreparedStatement statement = null;
    ResultSet rs = null;
    Connection connection = null;
    int resultCount = 0;
    try {
      connection = JdbcUtils.getConnection(dataSource);
      statement = JdbcUtils.prepareStatement(connection, sql, values);
      rs = executeAndFetch(statement, false);
      if (rs == null)
      	return 0;
      // The first row is already current, so the loop body runs before the first next().
      do {
        rs.getRow();
        handler.handleRow(rs);
        resultCount++;
      } while (rs.next());
    } catch (SQLException ex) {
    	throw new QueryException(ex);
    } finally {
    	JdbcUtils.close(connection, statement, rs);
    }
    // This is the number of rows handed to the handler. It is 0 when the query returns nothing.
    return resultCount;
	}
	
  
  /**
   * Method to execute and fetch to first cursor position of the statement. If
   * expectResult is true, a NoResultException is thrown when no rows are returned;
   * otherwise null is returned.
   */
	private static ResultSet executeAndFetch(PreparedStatement statement, boolean expectResult) {
  	ResultSet rs = null;
    try {
      rs = statement.executeQuery();
    } catch (SQLException ex) {
    	JdbcUtils.close(null, null, null);
      throw new StatementException(ex);
    }
    try {
      if (rs.next()) // positioned on the first row
        return rs;
      else {
        if (expectResult) {
        	// The result set is closed here because the caller's rs variable is still null when
        	// this throws, so its finally cannot close it.
        	JdbcUtils.close(null, null, rs);
        	throw new NoResultException();
        } else
          return null;
      }
    } catch (SQLException ex) {
    	// This is the same reason: the caller never receives rs and cannot close it.
    	JdbcUtils.close(null, null, rs);
      throw new StatementException(ex);
    }
  }

}

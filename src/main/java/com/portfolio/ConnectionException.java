package com.portfolio;

import java.sql.SQLException;

/**
 * Exception for SQL connection type errors
 */
public final class ConnectionException extends TypeMismatchException {

  /**
   * Creates a new instance of <code>ConnectionException</code>.
   */
  public ConnectionException(SQLException cause) {
    // JdbcTemplate raises this when getting a connection or creating a statement fails.
    super(cause);
  }

}

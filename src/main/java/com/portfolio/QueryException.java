package com.portfolio;

import java.sql.SQLException;

/**
 * Exception for SQL query type errors
 */
public final class QueryException extends TypeMismatchException {

  /**
   * Creates a new instance of <code>QueryException</code>.
   * @param cause
   */
  public QueryException(SQLException cause) {
    // This wraps SQLExceptions raised while running a query or reading its rows.
    super(cause);
  }

}

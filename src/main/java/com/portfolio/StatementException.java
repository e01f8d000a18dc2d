package com.portfolio;

import java.sql.SQLException;

/**
 * Exception for SQL statement type errors
 */
public final class StatementException extends TypeMismatchException {

  /**
   * Creates a new instance of <code>StatementException</code>.
   * @param cause
   */
  public StatementException(SQLException cause) {
    // JdbcTemplate throws this without declaring it, so the hierarchy must be unchecked.
    super(cause);
  }

}

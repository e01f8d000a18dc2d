package com.portfolio;

import java.sql.SQLException;

/**
 * Exception for SQL close type errors
 */
public final class CloseException extends TypeMismatchException {

  /**
   * Creates a new instance of <code>CloseException</code>.
   */
  public CloseException(SQLException cause) {
    // The SQLException is kept as the cause, so the original error stays available to callers.
    super(cause);
  }

}

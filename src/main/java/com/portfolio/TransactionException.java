package com.portfolio;

import java.sql.SQLException;

/**
 * Exception for SQL transaction type errors
 */
public final class TransactionException extends TypeMismatchException {

  /**
   * Creates a new instance of <code>TransactionException</code>.
   * @param cause
   */
  public TransactionException(SQLException cause) {
    // The SQLException is kept as the cause, so its SQL state stays reachable.
    super(cause);
  }

}

package com.portfolio;

/**
 * This exception signals about problems with database.
 */
public final class DatabaseException extends Exception {

  /**
   * Keeps the underlying cause so its stack trace travels with the message.
   */
  public DatabaseException(String message, Throwable cause) {
    super(message, cause);
  }
}

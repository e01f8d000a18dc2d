package com.portfolio;

/**
 * Exception thrown when a query returns no rows
 */
public final class NoResultException extends TypeMismatchException {
  
	/**
	 * Creates a new instance of <code>NoResultException</code>.
	 */
  public NoResultException() {
  	// There is no cause here. JdbcTemplate throws this when a single-row query finds no rows.
  	super();
  }

}

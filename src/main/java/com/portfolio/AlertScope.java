package com.portfolio;

/**
 * Return values for the source lookup. 
 */
public enum AlertScope {
	/**
	 * A symbol found in neither list gets null, not one of these constants.
	 */
	WATCHLIST,
	PORTFOLIO,
	BOTH;
}

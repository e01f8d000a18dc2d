/*
 * Keys for the two root rows in PortfolioTreeModel's topLevelRows map.
 */
package com.portfolio;

public enum TopLevelType {
	WATCHLISTS, PORTFOLIOS
}

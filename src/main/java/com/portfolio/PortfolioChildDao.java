/*
 * Reuses AbstractPropertyDao for rows keyed by a portfolio, naming portfolio_id as the id column.
 */
package com.portfolio;

import java.util.Properties;

public final class PortfolioChildDao extends AbstractPropertyDao {

	public PortfolioChildDao(Properties connectionProps) throws ConfigurationException {
		super(connectionProps);
	}

	@Override
	public final String getIdColumnName() {
		return "portfolio_id";
	}
}

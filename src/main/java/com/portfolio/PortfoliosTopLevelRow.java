/*
 * Fixed root row named Portfolios, with id -1 and type name PortfolioTopLevel.
 */
package com.portfolio;

public final class PortfoliosTopLevelRow extends TopLevelRow {
	public PortfoliosTopLevelRow() {
		super("Portfolios");
	}

	@Override
	public final int getId() {
		return -1;
	}

	@Override
	public final String getTypeName() {
		return "PortfolioTopLevel";
	}
}

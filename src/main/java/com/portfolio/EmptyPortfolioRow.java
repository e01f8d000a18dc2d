/*
 * A portfolio row named "Empty" whose initialize override does nothing.
 */
package com.portfolio;

public final class EmptyPortfolioRow extends PortfolioModel {
	public EmptyPortfolioRow(DbSchemaMigrator persistenceService) {
		super(persistenceService);
		setName("Empty");
	}

	@Override
	public final void initialize() {
	}
}

package com.portfolio;

/**
 * All portfolios' positions in one model, for the combined prices and fundamentals views. The
 * positions keep their own portfolio; positions of one symbol are grouped in a GroupedPortfolioRow.
 * Its cash is the sum of the portfolios' cash. Nothing of it is stored.
 */
public final class PortfolioCombinedModel extends PortfolioModel {
	private PortfolioController3 owner;

	public PortfolioCombinedModel(DbSchemaMigrator dbUtil, Portfolio portfolio) {
		super(dbUtil, portfolio);
	}

	/** The totals view that shows this model. */
	public void setController(PortfolioController3 owner) {
		this.owner = owner;
	}

	public PortfolioController3 getOwner() {
		return owner;
	}

	@Override
	public PositionGroup newGroup(PortfolioPosition first) {
		return new GroupedPortfolioRow(first, this);
	}

	/** Drops the group row of a symbol whose positions are gone (or leaves its only one). */
	public void removeRow(PortfolioPosition row) {
		if (row != null) {
			cleanupGroup(row);
		}
	}

	/** A portfolio's cash changed by the amount. */
	public void applyCash(float amount, boolean add) {
		applyCashAmount(amount, add);
	}

	@Override
	public boolean isGroupItem() {
		return true;
	}

	@Override
	public void save() {
	}
}

/*
 * Shows a portfolio's cash as a stock row. Every value getter returns the cash. Each value setter
 * writes the cash, saves the portfolio and fires a UI property change with -1 as the old value.
 * Saving and the currency are delegated to the portfolio.
 */
package com.portfolio;

import java.util.Date;

public final class PortfolioCashRow extends ValuedStock {
	private PortfolioModel portfolio;

	public PortfolioCashRow(PortfolioModel portfolio) {
		// Backed by a new, empty Transaction; every value shown comes from the portfolio instead.
		super(portfolio.getDBUtil(), new Transaction(), portfolio);
		this.portfolio = portfolio;
	}

	@Override
	public final void save() {
		portfolio.save();
	}

	public final float getCash() {
		return portfolio.getCash();
	}

	@Override
	public final float getTotalValue() {
		return getCash();
	}

	@Override
	public final void setTotalValue(Float value) {
		portfolio.setCash(value);
		portfolio.save();
		firePropertyChangeOnUi("totalValue", -1, value);
	}

	@Override
	public final float getTotalValueRated() {
		return getCash();
	}

	public final void setTotalValueRated(Float value) {
		portfolio.setCash(value);
		portfolio.save();
		firePropertyChangeOnUi("totalValueRated", -1, value);
	}

	@Override
	public final float getBuyValue() {
		return getCash();
	}

	@Override
	public final void setBuyPrice(Float value) {
		portfolio.setCash(value);
		portfolio.save();
		firePropertyChangeOnUi("buyPrice", -1, value);
	}

	@Override
	public final float getBuyPrice() {
		return getCash();
	}

	@Override
	public final Currency getCurrency() {
		return portfolio.getCurrency();
	}

	@Override
	public final Date getDateAdded() {
		// Returns the fixed ONE_DAY_BEFORE_FAR_FUTURE date rather than a real purchase date.
		return ONE_DAY_BEFORE_FAR_FUTURE;
	}
}

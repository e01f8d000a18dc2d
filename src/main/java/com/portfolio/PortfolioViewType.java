/*
 * Names the portfolio view kinds; toString returns each one's label, so TOP_LEVEL_PORTFOLIOS shows
 * as Totals wherever the enum is printed.
 */
package com.portfolio;

public enum PortfolioViewType {
	PRICES("Prices"), FUNDAMENTALS("Fundamentals"), TRANSACTIONS(
			"Transactions"), TOP_LEVEL_PORTFOLIOS("Totals"), PRICES_FUNDS(
			"Prices and Fundamentals"), TRANSACTIONS_IMPORTS(
			"Transaction columns for import");

	private PortfolioViewType(final String label) {
		this.label = label;
	}

	public final String toString() {
		return label;
	}

	private String label;
}

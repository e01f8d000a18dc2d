/*
 * Lists the kinds of watchlist views, each with a display name returned by toString, a short code
 * and a description.
 */
package com.portfolio;

public enum WatchlistType {
	WATCHLIST("Watchlist", "WL", "Watchlist items"),
	PORTFOLIO("Portfolio", "PF", "Portfolio holdings"),
	/**
	 * TRANSACTIONS shares its display name and description with PORTFOLIO, so only the short code
	 * PFT tells the two apart; toString output alone can't.
	 */
	TRANSACTIONS("Portfolio", "PFT", "Portfolio holdings"),
	TOP_LEVEL_PORTFOLIO_TOTALS("Portfolio Totals", "TLPF", "Values"),
	TOP_LEVEL_PORTFOLIO_COMBINED_PRICES("Combined Prices", "TLCP",
			"Holdings"),
	TOP_LEVEL_PORTFOLIO_COMBINED_FUNDS("Combined Fundamentals", "TLCF",
			"Holdings"),
	TOP_LEVEL_PORTFOLIO_COMBINED_HISTS("Combined Transactions", "TLCH",
			"Holdings"),
	TOP_LEVEL_WATCHLISTS("Watchlist", "TLWL", "Watchlist items");

	private WatchlistType(final String displayName, final String shortCode,
			final String description) {
		this.displayName = displayName;
		this.shortCode = shortCode;
		this.description = description;
	}

	public final String toString() {
		return displayName;
	}

	public final String getShortCode() {
		return shortCode;
	}

	public final String getDescription() {
		return description;
	}

	private String displayName;
	private String shortCode;
	private String description;
}

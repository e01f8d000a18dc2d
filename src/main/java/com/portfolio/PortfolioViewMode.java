/*
 * The stored table key names the widget for each mode; PortfolioTotalsPanel uses TOTALS as its
 * starting mode.
 */
package com.portfolio;

/**
 * Each mode ties a display label and page type to the PreferenceIds under which its table or tree is
 * registered.
 */
public enum PortfolioViewMode {
    /**
     * Declaration order fixes ordinal() and values() order: TOTALS, PRICES, FUNDS, HIST.
     */
    TOTALS("Portfolio Totals", WatchlistType.TOP_LEVEL_PORTFOLIO_TOTALS, PreferenceIds.TOPLVL_PF_TOTALS_TABLE), PRICES("Combined Prices", WatchlistType.TOP_LEVEL_PORTFOLIO_COMBINED_PRICES, PreferenceIds.TOPLVL_PF_COMBINED_PRICES_TREE), FUNDS("Combined Fundamentals", WatchlistType.TOP_LEVEL_PORTFOLIO_COMBINED_FUNDS, PreferenceIds.TOPLVL_PF_COMBINED_FUNDS_TREE),
    HIST("Combined Transactions", WatchlistType.TOP_LEVEL_PORTFOLIO_COMBINED_HISTS, PreferenceIds.TOPLVL_PF_COMBINED_HIST_TABLE);

    private String label;
    private WatchlistType pageType;
    /**
     * TOTALS uses TOPLVL_PF_TOTALS_TABLE, the same key PortfolioTablePanel reads its table from.
     */
    private PreferenceIds tableKey;

    PortfolioViewMode(String label, WatchlistType pageType, PreferenceIds tableKey) {
        this.label = label;
        this.pageType = pageType;
        this.tableKey = tableKey;
    }

    public final String getLabel() {
        return label;
    }

    public final WatchlistType getPageType() {
        return pageType;
    }

    public final PreferenceIds getTableKey() {
        return tableKey;
    }
}

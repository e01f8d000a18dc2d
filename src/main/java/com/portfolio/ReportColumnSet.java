package com.portfolio;

/**
 * A column set is a named set of columns, with their widths. These column sets
 * are used as standard or predefined column sets that can be used for printed reports, such as PDF
 * exports.
 */
public enum ReportColumnSet {
    /**
     * VISIBLE has no columns and no widths of its own, so both getters return null for it. Callers
     * must fall back to the columns currently configured in the view.
     */
    VISIBLE("Visible Columns", "Use the columns that are currently configured for this view.",
            null, null),
    /**
     * The widths array runs parallel to the columns array: width i belongs to column i. When a
     * column is added or removed, both arrays must keep the same length (11 each here).
     */
    STANDARD_REPORT(
            "Standard Columns",
            "Use a standard set of useful columns which "
                    + "include Cost Basis and Total Return values, but does not include any current day "
                    + "activity columns.", new ColumnDefinition<?>[] { PositionColumn.SYMBOL,
                    PositionColumn.NAME, PositionColumn.SHARES, PositionColumn.BUY_PRICE,
                    PositionColumn.COST_BASIS, PositionColumn.LAST_TRADE, PositionColumn.TOTAL_VALUE,
                    PositionColumn.TOTAL_CHANGE, PositionColumn.TOTAL_CHANGE_PERCENT,
                    PositionColumn.TOTAL_RETURN_VALUE, PositionColumn.TOTAL_RETURN_PERCENT },
            new int[] { 12, 15, 8, 10, 10, 8, 10, 9, 9, 9, 9 }),
    /**
     * Same layout as STANDARD_REPORT, but PORTFOLIO_NAME is in the second slot and two widths
     * differ (12 instead of 15, and 12 instead of 10). Title and description are the same text as
     * STANDARD_REPORT's, so the dialog shows identical wording for both.
     */
    COMBINED_REPORT(
            "Standard Columns",
            "Use a standard set of useful columns which "
                    + "include Cost Basis and Total Return values, but does not include any current day "
                    + "activity columns.", new ColumnDefinition<?>[] { PositionColumn.SYMBOL,
                    PositionColumn.PORTFOLIO_NAME, PositionColumn.SHARES, PositionColumn.BUY_PRICE,
                    PositionColumn.COST_BASIS, PositionColumn.LAST_TRADE, PositionColumn.TOTAL_VALUE,
                    PositionColumn.TOTAL_CHANGE, PositionColumn.TOTAL_CHANGE_PERCENT,
                    PositionColumn.TOTAL_RETURN_VALUE, PositionColumn.TOTAL_RETURN_PERCENT },
            new int[] { 12, 12, 8, 10, 10, 8, 12, 9, 9, 9, 9 }),
    /**
     * Uses watch columns in place of position columns, with the same widths as STANDARD_REPORT.
     */
    WATCHLIST_REPORT(
            "Standard Columns",
            "Use a standard set of useful columns which include Last "
                    + "price, %-Gain, Watch Start and Watch % columns.", new ColumnDefinition<?>[] {
                    WatchColumn.SYMBOL, WatchColumn.NAME, WatchColumn.LAST_TRADE,
                    WatchColumn.CHANGE_POINTS, WatchColumn.CHANGE_PERCENT, WatchColumn.VOLUME,
                    WatchColumn.PERCENT_CHANGE_YTD, WatchColumn.PERCENT_CHANGE_1YEAR, WatchColumn.WATCH_START,
                    WatchColumn.WATCH_CHANGE, WatchColumn.WATCH_PERCENT }, new int[] { 12, 15, 8,
                    10, 10, 8, 10, 9, 9, 9, 9 }),
    /**
     * Ten columns matched by ten widths.
     */
    TOTALS_REPORT(
            "Standard Columns",
            "Use a standard set of useful columns which "
                    + "include Purchase value, Cash and Total Return values, but does not include any "
                    + "current day activity columns.", new ColumnDefinition<?>[] {
                    PortfolioColumn2.NAME, PortfolioColumn2.BUY_VALUE,
                    PortfolioColumn2.TOTAL_CHANGE, PortfolioColumn2.TOTAL_CHANGE_PERCENT,
                    PortfolioColumn2.TOTAL_RETURN_VALUE, PortfolioColumn2.TOTAL_RETURN_PERCENT,
                    PortfolioColumn2.CASH_VALUE, PortfolioColumn2.CASH_PERCENTAGE,
                    PortfolioColumn2.DIVIDEND_VALUE, PortfolioColumn2.TOTAL_VALUE },
            new int[] { 12, 12, 8, 10, 10, 8, 10, 12, 12, 15 });

    /**
     * The title of the column set.
     */
    private String title;
    /**
     * The description of the column set.
     */
    private String description;
    /**
     * The columns in the column set.
     */
    private ColumnDefinition<?>[] columns;
    /**
     * The column widths for each of the columns.
     */
    private int[] columnWidths;

    /**
     * Construct this column set with all of its details.
     * 
     * @param title
     *            The title of the column set.
     * @param description
     *            The description of the column set.
     * @param columns
     *            The columns in the column set.
     * @param columnWidths
     *            The widths of the columns.
     */
    private ReportColumnSet(String title, String description, ColumnDefinition<?>[] columns, int[] columnWidths) {
        // The arrays are stored as passed in, not copied. Every caller of the getters therefore
        // shares them for the life of the program.
        this.title = title;
        this.description = description;
        this.columns = columns;
        this.columnWidths = columnWidths;
    }

    /**
     * Get the title of the column set.
     * 
     * @return The title.
     */
    public final String getTitle() {
        return title;
    }

    /**
     * Get the description of the column set.
     * 
     * @return The description.
     */
    public final String getDescription() {
        return description;
    }

    /**
     * Get the columns of the column set.
     * 
     * @return The columns.
     */
    public final ColumnDefinition<?>[] getColumns() {
        // Returns the stored array itself, so changing an element changes this constant
        // everywhere. The result is null for VISIBLE.
        return columns;
    }

    /**
     * @return the columnWidths
     */
    public final int[] getColumnWidths() {
        return columnWidths;
    }
}

/*
 * Cell editor that, after a row edit is saved, makes its owning watchlist view redraw the whole
 * table.
 */
package com.portfolio;

public final class PortfolioRowAction extends PropertyCellEditor {
    public PortfolioRowAction(WatchlistView table, ColumnViewer parent, ColumnDefinition column) {
        super(table, parent, column);
    }

    @Override
    public final void afterSave(ConfigurableItem row, ItemRecord associatedSet) {
        // The row must be a WatchlistItem or this cast throws.
        WatchlistItem bo = (WatchlistItem) row;
        ItemRecord record = associatedSet;
        WatchlistItem bo1 = bo;
        PortfolioRowAction fj = this;

        // Runs the inherited save handling first and only then refreshes; owner must be a
        // WatchlistView.
        super.afterSave(bo1, record);
        ((WatchlistView) fj.owner).refreshTable();
    }
}

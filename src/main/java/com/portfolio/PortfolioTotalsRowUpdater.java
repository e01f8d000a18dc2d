/*
 * Cell editor for rows of the portfolio totals view. After each save it runs the inherited save
 * handling and then asks the owning controller to schedule a refresh.
 */
package com.portfolio;

public final class PortfolioTotalsRowUpdater extends PropertyCellEditor {

    /**
     * @param owner PortfolioController3
     * @param viewer ColumnViewer
     * @param column ColumnDefinition
     */
    public PortfolioTotalsRowUpdater(PortfolioController3 owner, ColumnViewer viewer,
            ColumnDefinition column) {
        super(owner, viewer, column);
    }

    @Override
    public final void afterSave(ConfigurableItem element, ItemRecord transientItem) {
        // The cast requires every saved element to be a PortfolioModel.
        PortfolioModel e = (PortfolioModel) element;
        super.afterSave(e, transientItem);
        ((PortfolioController3) this.owner).scheduleRefresh();
    }
}

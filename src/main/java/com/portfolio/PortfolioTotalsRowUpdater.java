package com.portfolio;

public final class PortfolioTotalsRowUpdater extends PropertyCellEditor {

    /**
     * @param owner ControllerHolder
     * @param viewer ItemViewer
     * @param column ColumnDefinition
     */
    public PortfolioTotalsRowUpdater(ControllerHolder owner, ItemViewer viewer,
            ColumnDefinition column) {
        super(owner, viewer, column);
    }

    /**
     * The base save runs first, then a refresh is scheduled on the holder so totals show the saved
     * value. The cast requires the element to be a PortfolioModel.
     */
    @Override
    protected final void afterSave(ConfigurableItem element, ItemRecord transientItem) {
        PortfolioModel e = (PortfolioModel) element;
        super.afterSave(e, transientItem);
        ((ControllerHolder) this.owner).scheduleRefresh();
    }
}

package com.portfolio;

public final class WatchlistColumns {

    /**
     * Each action is wrapped in a ToggleTextAction, and only the wrappers go on the toolbar. Go by
     * the action types, not the field names, to know what each pair does.
     */
    public WatchlistColumns(WatchlistView frame) {
        summaryModel = new PricesViewAction(frame);
        summaryColumn = new ToggleTextAction(summaryModel);
        symbolModel = new FundamentalsViewAction(frame);
        symbolColumn = new ToggleTextAction(symbolModel);
        priceModel = new AddItemAction(frame);
        priceColumn = new ToggleTextAction(priceModel);
        changeModel = new EditItemAction(frame);
        changeColumn = new ToggleTextAction(changeModel);
        volumeModel = new AlertsAction(frame);
        volumeColumn = new ToggleTextAction(volumeModel);
        rangeModel = new RemoveSymbolAction(frame);
        rangeColumn = new ToggleTextAction(rangeModel);
        tradeModel = new GetQuotesAction(frame);
        tradeColumn = new ToggleTextAction(tradeModel);
    }

    PricesViewAction summaryModel;
    ToggleTextAction summaryColumn;
    FundamentalsViewAction symbolModel;
    ToggleTextAction symbolColumn;
    AddItemAction priceModel;
    ToggleTextAction priceColumn;
    EditItemAction changeModel;
    ToggleTextAction changeColumn;
    AlertsAction volumeModel;
    ToggleTextAction volumeColumn;
    RemoveSymbolAction rangeModel;
    ToggleTextAction rangeColumn;
    GetQuotesAction tradeModel;
    ToggleTextAction tradeColumn;
}

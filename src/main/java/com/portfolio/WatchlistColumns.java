/*
 * Creates one action per watchlist toolbar command for the given view and wraps each in a
 * ToggleTextAction. Both the action and its wrapper stay in package-visible fields. WatchlistView2
 * puts only the wrappers on its toolbar and sets their text style.
 */
package com.portfolio;

public final class WatchlistColumns {

    /**
     * Each action is wrapped in a ToggleTextAction, and only the wrappers go on the toolbar.
     */
    public WatchlistColumns(WatchlistView frame) {
        // Each wrapper is built right after the action it takes, so no wrapper is handed a null
        // action.
        pricesViewAction = new PricesViewAction(frame);
        pricesViewItem = new ToggleTextAction(pricesViewAction);
        fundamentalsViewAction = new FundamentalsViewAction(frame);
        fundamentalsViewItem = new ToggleTextAction(fundamentalsViewAction);
        addSymbolAction = new AddItemAction(frame);
        addSymbolItem = new ToggleTextAction(addSymbolAction);
        editSymbolAction = new EditItemAction(frame);
        editSymbolItem = new ToggleTextAction(editSymbolAction);
        alertsAction = new AlertsAction(frame);
        alertsItem = new ToggleTextAction(alertsAction);
        removeSymbolAction = new RemoveSymbolAction(frame);
        removeSymbolItem = new ToggleTextAction(removeSymbolAction);
        getQuotesAction = new GetQuotesAction(frame);
        getQuotesItem = new ToggleTextAction(getQuotesAction);
    }

    PricesViewAction pricesViewAction;
    ToggleTextAction pricesViewItem;
    FundamentalsViewAction fundamentalsViewAction;
    ToggleTextAction fundamentalsViewItem;
    AddItemAction addSymbolAction;
    ToggleTextAction addSymbolItem;
    EditItemAction editSymbolAction;
    ToggleTextAction editSymbolItem;
    AlertsAction alertsAction;
    ToggleTextAction alertsItem;
    RemoveSymbolAction removeSymbolAction;
    ToggleTextAction removeSymbolItem;
    GetQuotesAction getQuotesAction;
    ToggleTextAction getQuotesItem;
}

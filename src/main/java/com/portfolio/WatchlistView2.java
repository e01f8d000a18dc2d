/*
 * Builds the watchlist's search panel: a toolbar of wrapped actions and two full-selection tables,
 * prices as primary and fundamentals as secondary. Each table is stored under its preference id.
 * showView creates one table, and showViews links the two vertical scroll bars so scrolling either
 * table moves the other to the same top row. configureToolBar reads the frame given to setFrame.
 */
package com.portfolio;

import org.eclipse.jface.action.Separator;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Table;

public final class WatchlistView2 extends SearchPanel implements View {

    public WatchlistView2() {
    }

    public final void setFrame(WatchlistView frame) {
        searchContext = frame;
    }

    @Override
    protected final void configureToolBar(ToolBarBuilder bar) {
        // A new WatchlistColumns is built on each call and replaces the field, so the actions
        // belong to the current frame.
        columns = new WatchlistColumns((WatchlistView) searchContext);
        bar.add(columns.pricesViewItem);
        bar.add(columns.fundamentalsViewItem);
        bar.add(new Separator());
        bar.add(columns.addSymbolItem);
        bar.add(columns.alertsItem);
        bar.add(columns.editSymbolItem);
        bar.add(columns.removeSymbolItem);
        bar.add(new Separator());
        bar.add(columns.getQuotesItem);
        // A single setting gives every toolbar item either text or icon-only style; separators are
        // not styled.
        boolean showTexts = ((Boolean) AppUtil.getSetting(PrefKey.UI_SHOW_TOOLBAR_TEXT).value).booleanValue();
        int style = showTexts ? ToggleTextAction.SHOW_TEXT_STYLE : 0;
        columns.pricesViewItem.setStyle(style);
        columns.fundamentalsViewItem.setStyle(style);
        columns.addSymbolItem.setStyle(style);
        columns.alertsItem.setStyle(style);
        columns.editSymbolItem.setStyle(style);
        columns.removeSymbolItem.setStyle(style);
        columns.getQuotesItem.setStyle(style);
    }

    @Override
    public final PreferenceIds getSecondaryId() {
        return PreferenceIds.WL_FUNDAMENTALS_TABLE;
    }

    @Override
    public final PreferenceIds getPrimaryId() {
        return PreferenceIds.WL_PRICES_TABLE;
    }

    @Override
    protected final void showView(PreferenceIds ids) {
        // 0x10000 is SWT.FULL_SELECTION
        Table table = new Table(contentComposite, 0x10000);
        table.setLinesVisible(true);
        table.setHeaderVisible(true);
        // Stored under ids, where getWidget, and WatchlistController through it, look the table
        // up.
        putWidget(ids, table);
    }

    @Override
    protected final void showViews(PreferenceIds ids1, PreferenceIds ids2) {
        Table table = (Table) getWidget(ids1);
        Table table1 = (Table) getWidget(ids2);
        ScrollBar scrollbar = table.getVerticalBar();
        ScrollBar scrollbar1 = table1.getVerticalBar();
        // keep both tables scrolled to the same row (13 is SWT.Selection)
        scrollbar.addListener(13, new ScrollSyncListener(table1, table));
        // Each listener sits on the scroll bar of the table that moved, so argument order sets the
        // direction: here the prices table follows the fundamentals table.
        scrollbar1.addListener(13, new ReverseScrollSyncListener(table, table1));
    }

    WatchlistColumns columns;
}

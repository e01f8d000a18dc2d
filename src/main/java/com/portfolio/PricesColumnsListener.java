/*
 * When selected, passes the viewer's shell, the prices column name and width preference keys, and
 * the watchlist and prices view types to PlatformUtil.configureColumns.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class PricesColumnsListener extends SelectionAdapter {

    PricesColumnsListener(ColumnViewer viewer) {
        owner = viewer;
    }

    public final void widgetSelected(SelectionEvent e) {
        PlatformUtil.configureColumns(owner.getControl().getShell(), PrefKey.WL_PRICES_COLUMN_NAMES, PrefKey.WL_PRICES_COLUMN_WIDTHS, WatchlistType.WATCHLIST, PortfolioViewType.PRICES, owner);
    }

    private ColumnViewer owner;
}

/*
 * When selected, passes the viewer's shell, the fundamentals column name and width preference
 * keys, and the watchlist and fundamentals view types to PlatformUtil.configureColumns.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class FundamentalsColumnsListener extends SelectionAdapter {

    FundamentalsColumnsListener(ColumnViewer viewer) {
        owner = viewer;
    }

    public final void widgetSelected(SelectionEvent e) {
        PlatformUtil.configureColumns(owner.getControl().getShell(), PrefKey.WL_FUNDAMENTALS_COLUMN_NAMES, PrefKey.WL_FUNDAMENTALS_COLUMN_WIDTHS, WatchlistType.WATCHLIST, PortfolioViewType.FUNDAMENTALS, owner);
    }

    private ColumnViewer owner;
}

/*
 * Menu selection handler that opens the column configuration for the combined view's fundamentals
 * tree. It passes the fundamentals column-name and width preference keys, the combined-funds
 * watchlist type and the fundamentals view type, together with the viewer it was built for.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class CombinedFundsColumnsAction extends SelectionAdapter {

    private ColumnViewer treeHolder;

    /**
     * Constructor.
     */
    CombinedFundsColumnsAction(ColumnViewer treeHolder) {
        super();
        this.treeHolder = treeHolder;
    }

    @Override
    public final void widgetSelected(SelectionEvent evt) {
        PlatformUtil.configureColumns(this.treeHolder.getViewerControl().getShell(),
                PrefKey.TOPLVL_PF_COMBINED_FUNDAMENTALS_COLUMN_NAMES,
                PrefKey.TOPLVL_PF_COMBINED_FUNDAMENTALS_COLUMN_WIDTHS, WatchlistType.TOP_LEVEL_PORTFOLIO_COMBINED_FUNDS,
                PortfolioViewType.FUNDAMENTALS, this.treeHolder);
    }
}

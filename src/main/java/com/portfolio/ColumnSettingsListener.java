/*
 * Opens the column settings dialog for the top-level portfolio totals table when its menu item is
 * selected, passing the stored column-name and column-width preference keys.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class ColumnSettingsListener extends SelectionAdapter {
    private PortfolioTablePanel panel;
    ColumnSettingsListener(PortfolioTablePanel summaryViews2) {
        super();
        panel = summaryViews2;
    }

    public final void widgetSelected(SelectionEvent e) {
        // panel.view is read at click time rather than at construction, so the dialog always works
        // on the view the panel holds at that moment.
        PlatformUtil.configureColumns(panel.view.getControl().getShell(), PrefKey.TOPLVL_PF_COLUMN_NAMES,
                PrefKey.TOPLVL_PF_COLUMN_WIDTHS, WatchlistType.TOP_LEVEL_PORTFOLIO_TOTALS,
                PortfolioViewType.TOP_LEVEL_PORTFOLIOS, panel.view);
    }
}

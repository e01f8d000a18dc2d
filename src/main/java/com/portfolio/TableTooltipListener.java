/*
 * Shows a quote summary popup for the watchlist row under a hovering pointer, following the same
 * rules as the tree version. A key press, pointer move, wheel or dispose hides and drops the
 * popup, and a hover may replace it.
 */
package com.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

final class TableTooltipListener implements Listener {

    private QuoteSummaryPanel tooltip;
    private TableCellEditor owner;

    TableTooltipListener(TableCellEditor owner) {
        this.owner = owner;
    }

    @Override
    public final void handleEvent(Event event) {
        switch (event.type) {

            case SWT.KeyDown:
            case SWT.MouseMove:
            case SWT.Dispose:
            case SWT.MouseWheel: {
                if (this.tooltip != null) {
                    this.tooltip.hide();
                    this.tooltip = null;
                }
                break;
            }

            case SWT.MouseHover: {
                Point pt = new Point(event.x, event.y);
                TableItem item = this.owner.tableViewer.getViewerControl().getItem(pt);
                if (item == null) {
                    break;
                }

                if (this.tooltip != null && !this.tooltip.isHidden()) {
                    this.tooltip.hide();
                }

                WatchlistItem m = (WatchlistItem) item.getData();
                // Rows not backed by data get no tooltip; the cast requires each row's data to be
                // a WatchlistItem.
                if (!m.isBacked()) {
                    break;
                }

                // The tooltip preference is read on every hover, so toggling it takes effect at
                // once.
                Boolean showTooltip = (Boolean) AppUtil.getSetting(PrefKey.UI_ENABLE_TOOLTIPS_WL_PF).value;
                if (!showTooltip.booleanValue()) {
                    break;
                }

                Point tableLoc = this.owner.tableViewer.getViewerControl().toDisplay(event.x, event.y);

                Rectangle bounds = item.getBounds(0);
                Point cellPoint = new Point(event.x, event.y);

                // Only the first column's cell shows the popup; a hover anywhere else in the row
                // opens nothing.
                if (bounds.contains(cellPoint)) {

                    this.tooltip = new QuoteSummaryPanel(this.owner.tableViewer.getViewerControl().getShell(),
                            (WatchlistItem) item.getData());

                    this.owner.tableViewer.getViewerControl().setFocus();
                    this.tooltip.showAt(tableLoc);
                }
            }
        }
    }
}

/*
 * Shows a quote summary popup for the tree row under a hovering pointer and hides it again on any
 * key press, pointer move, wheel or dispose. The single tooltip field holds the popup currently
 * owned: a new hover replaces it, and the hide events drop it.
 */
package com.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TreeItem;

final class PortfolioTreeTooltipListener implements Listener {

    private QuoteSummaryPanel tooltip;
    private PortfolioTreeEditor2 owner;

    PortfolioTreeTooltipListener(PortfolioTreeEditor2 owner) {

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
                TreeItem item = this.owner.treeViewer.getViewerControl().getItem(pt);
                if (item == null) {
                    break;
                }

                // A popup from an earlier hover that is still visible is hidden before a new one
                // may be created.
                if (this.tooltip != null && !this.tooltip.isHidden()) {
                    this.tooltip.hide();
                }

                Object m = item.getData();
                // ValuedStock rows and the combined model's empty item get no tooltip.
                if (m instanceof ValuedStock) {
                    break;
                } else if (this.owner.portfolioController.getCombinedModel().getEmptyItem() == m) {
                    break;
                }

                Boolean showTooltip = (Boolean) AppUtil.getSetting(PrefKey.UI_ENABLE_TOOLTIPS_WL_PF).value;
                if (!showTooltip.booleanValue()) {
                    break;
                }

                // Converts the control-relative pointer position to screen coordinates, where the
                // popup is placed.
                Point tableLoc = this.owner.treeViewer.getViewerControl().toDisplay(event.x, event.y);

                Rectangle bounds = item.getBounds(0);
                Point cellPoint = new Point(event.x, event.y);

                // The popup opens only when the pointer is inside the first column's cell of that
                // row; hovering over any other column shows nothing.
                if (bounds.contains(cellPoint)) {

                    this.tooltip = new QuoteSummaryPanel(this.owner.treeViewer.getViewerControl().getShell(),
                            (PortfolioPosition) item.getData());

                    this.owner.treeViewer.getViewerControl().setFocus();
                    this.tooltip.showAt(tableLoc);
                }
            }
        }
    }
}

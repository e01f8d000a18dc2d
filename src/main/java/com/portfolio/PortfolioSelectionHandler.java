/*
 * Turns mouse and selection events on the top-level portfolio table into selection updates on
 * PortfolioController3. Single selection, default selection (double-click or Enter) and clicks on
 * empty space all end in applySelection, which sets the selection type and row on the controller
 * and then notifies it. A default selection also opens the fund view afterwards. A click where no
 * row is drawn clears both the wrapper's selection and the SWT widget's selection.
 */
package com.portfolio;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.TableItem;

public final class PortfolioSelectionHandler extends MouseAdapter implements SelectionListener {
    private final TableViewWrapper table;
    private final PortfolioController3 host;

    public PortfolioSelectionHandler(PortfolioController3 controller, TableViewWrapper table) {
        this.table = table;
        host = controller;
    }

    public final void widgetSelected(SelectionEvent evt) {
        onItemSelected((TableItem) evt.item);
    }

    public final void widgetDefaultSelected(SelectionEvent evt) {
        onItemSelected((TableItem) evt.item);
        // The row is recorded with the controller before the fund view is opened.
        host.openFundViewController();
    }

    public final void mouseDown(MouseEvent evt) {
        Point pt = new Point(evt.x, evt.y);
        // Table.getItem(Point) returns null when the point lies over no row, such as below the
        // last item.
        TableItem item = table.getControl().getItem(pt);

        if (item == null)
            clearSelection();
    }

    private void onItemSelected(TableItem item) {
        if (item == null) {
            clearSelection();
            return;
        }

        applySelection(item);
    }

    private void clearSelection() {
        PortfolioSelectionHandler fb = this;

        // Both the wrapper selection and the native widget selection are cleared, then an EMPTY
        // state is sent.
        fb.table.setSelection(null, false);
        fb.table.getControl().deselectAll();
        fb.applySelection(null);
    }

    private void fireSelection(SelectionState state, PortfolioModel sel) {
        // Order matters: type, then row, then the change notification, so the callback sees both
        // values already set.
        host.setSelectionType(state);
        host.setSelectedRow(sel);
        host.onSelectionTypeChanged(state);
    }

    private void applySelection(TableItem item) {
        if (item == null) {
            fireSelection(SelectionState.EMPTY, null);
            return;
        }

        // Rows whose isBacked() is false fall through with no event, so the controller keeps its
        // previous selection. Item data must be a PortfolioModel.
        if (((PortfolioModel) item.getData()).isBacked()) {
            fireSelection(SelectionState.SELECTION,
                    (PortfolioModel) item.getData());
            return;
        }
    }
}

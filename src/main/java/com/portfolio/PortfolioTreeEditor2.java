/*
 * Handles mouse, selection and row events for one tree of the combined portfolio view and mirrors
 * them onto a partner listener on the other tree. A selection here selects the equal position in
 * the partner through selectData and updates the chart. A double-click also switches to the
 * position's own portfolio controller, and a press on empty space clears both trees. Row inserts
 * and removals are forwarded to the partner's viewer.
 */
package com.portfolio;

import org.eclipse.jface.viewers.StructuredSelection;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TreeEditor;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.TreeItem;

public final class PortfolioTreeEditor2 extends MouseAdapter implements TreeEventListener, SelectionListener {

    /**
     * Package-visible so that PortfolioTreeTooltipListener can reach the model and the tree
     * control.
     */
    final PortfolioController3 portfolioController;
    final TreeViewWrapper treeViewer;
    private final TreeEditor treeEditor;
    /**
     * Set through setPartner; every selection, clear, insert and remove path dereferences it, so
     * it must be set before the tree delivers events.
     */
    private PortfolioTreeEditor2 partner;

    public PortfolioTreeEditor2(PortfolioController3 portfolioController, TreeViewWrapper treeViewer) {
        this.portfolioController = portfolioController;
        this.treeViewer = treeViewer;

        this.treeEditor = new TreeEditor(this.treeViewer.getViewerControl());
        this.treeEditor.horizontalAlignment = SWT.LEFT;
        this.treeEditor.grabHorizontal = true;
        this.treeEditor.minimumWidth = 50;

        // One tooltip listener handles all five event types: key, move, wheel and dispose events
        // hide the tooltip, and hover may show it.
        PortfolioTreeTooltipListener ttl = new PortfolioTreeTooltipListener(this);
        this.treeViewer.getViewerControl().addListener(SWT.Dispose, ttl);
        this.treeViewer.getViewerControl().addListener(SWT.KeyDown, ttl);
        this.treeViewer.getViewerControl().addListener(SWT.MouseMove, ttl);
        this.treeViewer.getViewerControl().addListener(SWT.MouseWheel, ttl);
        this.treeViewer.getViewerControl().addListener(SWT.MouseHover, ttl);
    }

    @Override
    public final void widgetDefaultSelected(SelectionEvent event) {
        TreeItem item = (TreeItem) event.item;

        // Runs before the null check, so a default selection on no item still clears both trees.
        onItemSelected(item);
        if (item == null) {
            return;
        }

        FolderController fvc = (FolderController) Settings.getValue(PreferenceIds.UI_FV_CONTROLLER);

        PortfolioPosition pp = (PortfolioPosition) item.getData();

        // Grouped rows stop here, so a double-click on them only selects within this view.
        if (pp instanceof GroupedPortfolioRow) {
            return;
        }

        // Looks up the controller of the position's parent portfolio by name. When one exists, the
        // position is selected there and fvc selects that controller.
        PortfolioController controller = fvc.findPortfolioController(pp.getParentPortfolio().getName());
        if (controller != null) {
            controller.setSelection(SelectionState.SELECTION, pp);
            fvc.selectController(controller);
        }
    }

    @Override
    public final void widgetSelected(SelectionEvent event) {
        TreeItem item = (TreeItem) event.item;
        onItemSelected(item);
    }

    @Override
    public final void mouseDown(MouseEvent event) {
        // A press outside every row clears the selection in both trees; a press on a row is left
        // to the selection events.
        Point pt = new Point(event.x, event.y);
        TreeItem item = this.treeViewer.getViewerControl().getItem(pt);
        if (item == null) {
            clearSelection();
        }
    }

    @Override
    public final void insertRow(TreeEvent event) {
        PortfolioPosition position = (PortfolioPosition) event.getData();
        // A row inserted here is passed to the partner viewer's selectRow.
        this.partner.treeViewer.selectRow(position);
    }

    @Override
    public final void removeRow(TreeEvent event) {
        PortfolioPosition position = (PortfolioPosition) event.getData();
        // A removed row is removed from the partner viewer too, so the two trees keep the same
        // rows.
        this.partner.treeViewer.removeRow(position);
    }

    public final void setPartner(PortfolioTreeEditor2 partner) {
        this.partner = partner;
    }

    /**
     * Searches the top-level items and their direct children, not deeper levels; the labelled
     * break leaves both loops on a child match. When nothing matches, including when the position
     * is null, the tree's selection is cleared instead.
     */
    private void selectData(PortfolioPosition position) {

        TreeItem swtItem = null;
        if (position != null) {
            PortfolioPosition expected = position;
            TreeItem[] items = this.treeViewer.getViewerControl().getItems();
            search: for (TreeItem candidateItem : items) {
                PortfolioPosition data = (PortfolioPosition) candidateItem.getData();
                if (data != null && data.equals(expected)) {
                    swtItem = candidateItem;
                    break;
                }

                if (candidateItem.getItemCount() > 0) {
                    TreeItem[] myTreeItems = candidateItem.getItems();
                    int treeCount = myTreeItems.length;
                    for (int i = 0; i < treeCount; i++) {
                        TreeItem myTreeItem = myTreeItems[i];
                        PortfolioPosition myPortfolioPosition = (PortfolioPosition) myTreeItem.getData();

                        if (myPortfolioPosition != null && myPortfolioPosition.equals(expected)) {
                            swtItem = myTreeItem;
                            break search;
                        }
                    }
                }
            }

        }

        if (swtItem == null) {
            this.treeViewer.applySelection(null, false);
            this.treeViewer.getViewerControl().deselectAll();
        } else {
            StructuredSelection evt = new StructuredSelection(swtItem.getData());
            this.treeViewer.applySelection(evt, false);
        }

        updateEditorState(swtItem);
    }

    /**
     * Handles when SWT item in the tree is selected.
     * 
     * @param item The SWT item that is selected.
     */
    private void onItemSelected(TreeItem item) {
        if (item == null) {
            clearSelection();
            return;
        }

        PortfolioPosition position = (PortfolioPosition) item.getData();

        updateEditorState(item);

        // The partner looks for an equal position among its own items and selects it there.
        partner.selectData(position);

        // ValuedStock rows pass nulls to showChart; all other positions pass their symbol, their
        // name and the position itself.
        if (position instanceof ValuedStock) {
            PlatformUtil.showChart((String) null, (String) null, (SymbolItem) null);
        } else {
            PlatformUtil.showChart(position.getSymbol(), position.getName(), position);
        }
    }

    /**
     * Clear all selected data.
     */
    private void clearSelection() {
        selectData((PortfolioPosition) null);
        partner.selectData((PortfolioPosition) null);
    }

    private static void updateEditorState(TreeItem item) {
        if (item == null) {
            @SuppressWarnings("unused")
            SelectionState state = SelectionState.EMPTY;
        } else if (item.getData() instanceof ValuedStock) {
            @SuppressWarnings("unused")
            SelectionState state = SelectionState.EMPTY;
        } else if (((PortfolioPosition) item.getData()).isDisplayable()) {
            @SuppressWarnings("unused")
            SelectionState state = SelectionState.SELECTION;
        }
    }
}

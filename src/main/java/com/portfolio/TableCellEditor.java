/*
 * Turns selection in a watchlist table into controller state and mirrors it onto a partner table.
 * Every selection path ends in activateEditor, which disposes any open editor and then either
 * reports a backed row as selected or, for a row not yet backed, opens a Text box over its first
 * column. confirmEdit later writes the typed symbol back and hands it to the controller through
 * onSymbolEntered. Because partner.selectData also calls activateEditor, an unbacked row gets a
 * text box in both tables, which is why confirmEdit disposes both.
 */
package com.portfolio;

import org.eclipse.jface.viewers.StructuredSelection;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Selection handler and inline symbol editor for a watchlist table, kept in sync with a partner table.
 */
public class TableCellEditor extends MouseAdapter implements SelectionListener {

    static final Logger LOG = LoggerFactory.getLogger(TableCellEditor.class);
    final WatchlistView portfolioController;
    final TableViewWrapper tableViewer;
    final TableEditor cellEditor;
    /**
     * Set through setPartner and used without a null check on every selection and confirm path, so
     * it must be set before events arrive.
     */
    TableCellEditor partner;

    public TableCellEditor(WatchlistView portfolioController, TableViewWrapper tableViewer) {
        this.portfolioController = portfolioController;
        this.tableViewer = tableViewer;
        this.cellEditor = new TableEditor(this.tableViewer.getViewerControl());
        this.cellEditor.horizontalAlignment = SWT.LEFT;
        this.cellEditor.grabHorizontal = true;
        this.cellEditor.minimumWidth = 50;

        // Tooltip handling and a delete-key listener are attached here, and both are given this
        // editor.
        TableTooltipListener listener = new TableTooltipListener(this);
        this.tableViewer.getViewerControl().addListener(SWT.Dispose, listener);
        this.tableViewer.getViewerControl().addListener(SWT.KeyDown, listener);
        this.tableViewer.getViewerControl().addListener(SWT.MouseMove, listener);
        this.tableViewer.getViewerControl().addListener(SWT.MouseWheel, listener);
        this.tableViewer.getViewerControl().addListener(SWT.MouseHover, listener);
        this.tableViewer.getViewerControl().addKeyListener(new DeleteKeyListener2(this));
    }

    @Override
    public void widgetDefaultSelected(SelectionEvent event) {
        TableItem item = (TableItem) event.item;
        onItemSelected(item);
        // The detail dialog opens after the selection is handled, even when the event carries no
        // item.
        this.portfolioController.showDetailDialog();
    }

    @Override
    public void widgetSelected(SelectionEvent event) {
        onItemSelected((TableItem) event.item);
    }

    public void mouseDown(MouseEvent event) {
        Point pt = new Point(event.x, event.y);
        TableItem item = this.tableViewer.getViewerControl().getItem(pt);
        if (item == null) {
            clearSelection();
        }
    }

    public final void setPartner(TableCellEditor partner) {
        this.partner = partner;
    }

    /**
     * Compares only top-level rows, using equals, and stops at the first match. No match,
     * including a null item, clears this table's selection and leaves the state EMPTY through
     * activateEditor.
     */
    public final void selectData(WatchlistItem item) {

        TableItem swtItem = null;
        if (item != null) {
            WatchlistItem expected = item;
            TableItem[] items = this.tableViewer.getViewerControl().getItems();
            for (TableItem candidateItem : items) {
                WatchlistItem data = (WatchlistItem) candidateItem.getData();
                if (data != null && data.equals(expected)) {
                    swtItem = candidateItem;
                    break;
                }
            }
        }

        if (swtItem == null) {
            this.tableViewer.applySelection(null, false);
            this.tableViewer.getViewerControl().deselectAll();
        } else {
            StructuredSelection evt = new StructuredSelection(swtItem.getData());
            this.tableViewer.applySelection(evt, false);
        }

        activateEditor(swtItem);
    }

    /**
     * Handles when SWT item in the table is selected.
     * 
     * @param item The SWT item that is selected.
     */
    private void onItemSelected(TableItem item) {
        if (item == null) {
            clearSelection();
            return;
        }

        WatchlistItem backingModel = (WatchlistItem) item.getData();

        // This table's editor is activated before the partner selects, so the partner's applyState
        // call comes last.
        activateEditor(item);

        partner.selectData(backingModel);
    }

    /**
     * Clear all selected data.
     */
    private void clearSelection() {
        selectData((WatchlistItem) null);
        partner.selectData((WatchlistItem) null);
    }

    private void applyState(SelectionState state, WatchlistItem backingModel) {

        // The state and the selected item are stored before the change is fired, so listeners see
        // both; the cast assumes the row's model is a SymbolItem.
        this.portfolioController.setSelectionState(state);
        this.portfolioController.setSelectedItem((SymbolItem) backingModel);

        this.portfolioController.fireSelectionState(state);
    }

    /**
     * Set an editor to the selected SWT item.
     */
    final void activateEditor(TableItem item) {
        // Disposing first keeps at most one text box open in each table.
        disposeEditor();
        if (item == null) {
            applyState(SelectionState.EMPTY, null);
            return;
        }

        WatchlistItem symbol = (WatchlistItem) item.getData();

        if (symbol.isBacked()) {
            applyState(SelectionState.SELECTION, (WatchlistItem) item.getData());
            return;
        } else {
            // For an unbacked row the text box starts with the row's first-column text, fully
            // selected and focused, and the traverse and key listeners take over from there; the
            // state stays EMPTY, though the item is still passed on.
            Text tbox = new Text(this.tableViewer.getViewerControl(), SWT.NONE);
            tbox.setText(item.getText(0));
            tbox.addTraverseListener(new TraverseKeyListener(this));
            tbox.addKeyListener(new InsertKeyListener(this));
            tbox.selectAll();
            tbox.setFocus();
            this.cellEditor.setEditor(tbox, item, 0);
            applyState(SelectionState.EMPTY, (WatchlistItem) item.getData());
        }
    }

    /**
     * Dispose of the current editor if it exists.
     */
    final void disposeEditor() {
        Control c = this.cellEditor.getEditor();
        if (c != null) {
            LOG.debug("Dispose Editor.");
            c.dispose();
        }
    }

    /**
     * Writes the typed text into the edited row; a blank text only closes the editor.
     */
    static void confirmEdit(TableCellEditor editor) {
        // A text that is blank after trimming, such as three spaces, only closes the editor and
        // changes nothing.
        String text = ((Text) editor.cellEditor.getEditor()).getText().trim();
        if (text == null || text.equals("")) {
            editor.disposeEditor();
            return;
        }
        LOG.debug("Confirm edition: " + text);
        // The text goes into the row before the editors are disposed. The TableEditor still holds
        // the item afterwards, so onSymbolEntered receives the row's first-column text.
        editor.cellEditor.getItem().setText(0, text);
        editor.disposeEditor();
        editor.partner.disposeEditor();
        TableItem item = editor.cellEditor.getItem();
        editor.portfolioController.onSymbolEntered(item.getText());
        editor.tableViewer.getViewerControl().forceFocus();
    }
}

/*
 * Fills in the AbstractColumnPanel hooks for the watchlist, which shows two SWT tables side by
 * side, prices and fundamentals, over the same observable item list from the view's model. The
 * create and attach methods give each table its viewer, column listeners, cell editor, popup menu
 * and drag-and-drop sorter, and clearCaches removes them again. Only one sort column shows at a
 * time: setting it on one table clears the other, and getSortColumn looks at the first viewer
 * first. Column layouts and sort settings have separate preference keys per table.
 */
package com.portfolio;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public final class WatchlistController extends AbstractColumnPanel {

    /**
     * Each table gets its own SortState built from 0, so the sort state getters never return null.
     */
    public WatchlistController(WatchlistView m) {
        super(m);
        pricesSortState = new SortState((byte) 0);
        fundamentalsSortState = new SortState((byte) 0);
    }

    @Override
    public final void clearCaches() {
        removeTableColumnListeners(pricesViewer);
        removeTableColumnListeners(fundamentalsViewer);
        // Disposes column 0 until none are left; getColumns() is asked again each time, so no
        // stale array of disposed columns is walked.
        for (; ((TableViewWrapper) pricesViewer).getControl().getColumns().length > 0; ((TableViewWrapper) pricesViewer).getControl().getColumns()[0].dispose()) {
            ;
        }
        for (; ((TableViewWrapper) fundamentalsViewer).getControl().getColumns().length > 0; ((TableViewWrapper) fundamentalsViewer).getControl().getColumns()[0].dispose()) {
            ;
        }
        ColumnViewer viewer = pricesViewer;
        ColumnViewer viewer1 = fundamentalsViewer;
        ((TableViewWrapper) viewer).getControl().removeMouseListener(pricesHandler);
        ((TableViewWrapper) viewer).getControl().removeSelectionListener(pricesHandler);
        ((TableViewWrapper) viewer1).getControl().removeMouseListener(fundamentalsHandler);
        ((TableViewWrapper) viewer1).getControl().removeSelectionListener(fundamentalsHandler);
        ColumnViewer viewer2 = pricesViewer;
        ColumnViewer viewer3 = fundamentalsViewer;
        // Detaches each popup menu from its table.
        viewer2.getControl().setMenu(null);
        viewer3.getControl().setMenu(null);
        ColumnViewer viewer4 = pricesViewer;
        ColumnViewer viewer5 = fundamentalsViewer;
        pricesSorter.dispose();
        fundamentalsSorter.dispose();
        super.clearCaches();
    }

    @Override
    public final ColumnDefinition getColumnByKey(String s) {
        // Same lookup as the static findItem, for callers that hold an instance.
        return WatchColumn.getByKey(s);
    }

    public static ColumnDefinition findItem(String s) {
        return WatchColumn.getByKey(s);
    }

    @Override
    public final String[] getDefaultColumns() {
        java.util.List list = new ArrayList();
        ColumnDefinition columndefinition;
        // The body fetches the next definition and the update clause adds its field, so each
        // definition is added right after it is read.
        for (Iterator iterator = fundamentalsColumns.values().iterator(); iterator.hasNext(); list.add(columndefinition.getField())) {
            columndefinition = (ColumnDefinition) iterator.next();
        }

        for (Iterator iterator1 = priceColumns.values().iterator(); iterator1.hasNext(); list.add(columndefinition.getField())) {
            columndefinition = (ColumnDefinition) iterator1.next();
        }

        return (String[]) list.toArray(new String[0]);
    }

    @Override
    protected final TableLabelProvider createPricesDataSource(java.util.Map map, ColumnViewer viewer) {
        // Both tables use WatchlistCellStyler, so prices and fundamentals cells are styled by the
        // same class.
        return new WatchlistCellStyler(map, viewer);
    }

    @Override
    protected final TableLabelProvider createFundamentalsDataSource(java.util.Map map, ColumnViewer viewer) {
        return new WatchlistCellStyler(map, viewer);
    }

    @Override
    protected final ColumnViewer createPricesViewer() {
        WatchlistView2 ge = (WatchlistView2) ((WatchlistView) frame).getPanel();
        Table table = (Table) ge.getWidget(PreferenceIds.WL_PRICES_TABLE, Table.class);
        TableViewWrapper tableviewer = new TableViewWrapper(table);
        tableviewer.getControl().addListener(SWT.MeasureItem, createColumnWidthListener(priceColumns));
        tableviewer.getControl().addListener(SWT.PaintItem, createCueImagePainter(priceColumns));
        return tableviewer;
    }

    @Override
    protected final ColumnViewer createFundamentalsViewer() {
        WatchlistView2 ge = (WatchlistView2) ((WatchlistView) frame).getPanel();
        Table table = (Table) ge.getWidget(PreferenceIds.WL_FUNDAMENTALS_TABLE, Table.class);
        TableViewWrapper tableviewer = new TableViewWrapper(table);
        tableviewer.getControl().addListener(SWT.MeasureItem, createColumnWidthListener(fundamentalsColumns));
        tableviewer.getControl().addListener(SWT.PaintItem, createCueImagePainter(fundamentalsColumns));
        return tableviewer;
    }

    @Override
    protected final ColumnItem createColumn(ColumnViewer viewer, ColumnDefinition column, int i) {
        TableViewColumn tablecolviewcolumn = createTableColumn(viewer, column, i);
        if (column.isVisible()) {
            tablecolviewcolumn.setAction(new PortfolioRowAction((WatchlistView) frame, viewer, column));
        }
        return tablecolviewcolumn;
    }

    protected final void restoreColumnLayouts() {
        // Pairs each viewer with its own name and width preference keys and its own column map.
        addTableColumnListeners(pricesViewer, PrefKey.WL_PRICES_COLUMN_NAMES, PrefKey.WL_PRICES_COLUMN_WIDTHS, priceColumns);
        addTableColumnListeners(fundamentalsViewer, PrefKey.WL_FUNDAMENTALS_COLUMN_NAMES, PrefKey.WL_FUNDAMENTALS_COLUMN_WIDTHS, fundamentalsColumns);
    }

    @Override
    protected final BindingSource getPricesSortState() {
        return pricesSortState;
    }

    @Override
    protected final Renderer getPricesRenderer() {
        // The renderer is read from the sort state's current state on each call, so it follows
        // sort changes.
        return pricesSortState.state.renderer;
    }

    @Override
    protected final Object getPricesItems() {
        // Prices and fundamentals both return the same observable list, so both tables show the
        // same items.
        return ((WatchlistView) frame).getModel().getObservableItems();
    }

    @Override
    protected final BindingSource getFundamentalsSortState() {
        return fundamentalsSortState;
    }

    @Override
    protected final Renderer getFundamentalsRenderer() {
        return fundamentalsSortState.state.renderer;
    }

    @Override
    protected final Object getFundamentalsItems() {
        return ((WatchlistView) frame).getModel().getObservableItems();
    }

    @Override
    protected final int[] getColumnIndices(ColumnViewer viewer) {
        // getColumnOrder gives creation indices in display order, which reflects any columns the
        // user has dragged.
        return ((TableViewWrapper) viewer).getControl().getColumnOrder();
    }

    @Override
    protected final int getColumnWidth(ColumnViewer viewer, int i) {
        // i is the creation index, not the display position; use getColumnIndices to map between
        // them.
        return ((TableViewWrapper) viewer).getControl().getColumn(i).getWidth();
    }

    @Override
    protected final ColumnDefinition getSortColumn(ColumnViewer viewer, ColumnViewer viewer1, java.util.Map map, java.util.Map pricecolumns) {
        if (((TableViewWrapper) viewer).getControl().getSortColumn() != null) {
            return (ColumnDefinition) map.get(Integer.valueOf(((TableViewWrapper) viewer).getControl().indexOf(((TableViewWrapper) viewer).getControl().getSortColumn())));
        }
        if (((TableViewWrapper) viewer1).getControl().getSortColumn() != null) {
            return (ColumnDefinition) pricecolumns.get(Integer.valueOf(((TableViewWrapper) viewer1).getControl().indexOf(((TableViewWrapper) viewer1).getControl().getSortColumn())));
        } else {
            return null;
        }
    }

    @Override
    protected final void attachListeners(ColumnViewer viewer, ColumnViewer viewer1) {
        // Each table gets its own TableCellEditor, which handles both mouse and selection events.
        pricesHandler = new TableCellEditor((WatchlistView) frame, (TableViewWrapper) viewer);
        ((TableViewWrapper) viewer).getControl().addMouseListener(pricesHandler);
        ((TableViewWrapper) viewer).getControl().addSelectionListener(pricesHandler);
        fundamentalsHandler = new TableCellEditor((WatchlistView) frame, (TableViewWrapper) viewer1);
        ((TableViewWrapper) viewer1).getControl().addMouseListener(fundamentalsHandler);
        ((TableViewWrapper) viewer1).getControl().addSelectionListener(fundamentalsHandler);
        pricesHandler.setPartner(fundamentalsHandler);
        fundamentalsHandler.setPartner(pricesHandler);
    }

    /**
     * Selects the same item in both tables; the handlers are only set once attachListeners has
     * run.
     */
    protected final void setSelectedItem(WatchlistItem watchlistitem) {
        pricesHandler.selectData(watchlistitem);
        fundamentalsHandler.selectData(watchlistitem);
    }

    @Override
    protected final void createMenus(ColumnViewer viewer, ColumnViewer viewer1) {
        pricesMenuHelper = new WatchlistPanelFactory(PanelMode.POPUP);
        pricesMenuHelper.setSelectionState((WatchlistView) frame);
        pricesMenu = new Menu(viewer.getControl().getShell(), SWT.POP_UP);
        PricesColumnsListener pricescolumnslisteneradapter = new PricesColumnsListener(viewer);
        addColumnMenu(viewer, pricesMenuHelper, pricesMenu, pricescolumnslisteneradapter);
        fundamentalsMenuHelper = new WatchlistPanelFactory(PanelMode.POPUP);
        fundamentalsMenuHelper.setSelectionState((WatchlistView) frame);
        fundamentalsMenu = new Menu(viewer1.getControl().getShell(), SWT.POP_UP);
        FundamentalsColumnsListener fundamentalscolumnslisteneradapter = new FundamentalsColumnsListener(viewer1);
        addColumnMenu(viewer1, fundamentalsMenuHelper, fundamentalsMenu, fundamentalscolumnslisteneradapter);
    }

    @Override
    protected final boolean canMoveColumn(int i, int j, ColumnViewer viewer) {
        Table table = (Table) viewer.getControl();
        Point point = Display.getDefault().map(null, table, new Point(i, j));
        Rectangle rectangle = table.getClientArea();
        return rectangle.y <= point.y && point.y < rectangle.y + table.getHeaderHeight();
    }

    @Override
    protected final void createSorters(ColumnViewer viewer, ColumnViewer viewer1) {
        pricesSorter = new WatchlistDragDrop((WatchlistView) frame, (TableViewWrapper) viewer);
        fundamentalsSorter = new WatchlistDragDrop((WatchlistView) frame, (TableViewWrapper) viewer1);
    }

    @Override
    protected final void setSortDirection(ColumnViewer viewer, ColumnViewer viewer1, int i) {
        ((TableViewWrapper) viewer).getControl().setSortDirection(i);
        ((TableViewWrapper) viewer1).getControl().setSortDirection(i);
    }

    @Override
    protected final void setSortColumn(ColumnViewer viewer, ColumnViewer viewer1, ColumnItem columnitem) {
        if (columnitem == null) {
            ((TableViewWrapper) viewer).getControl().setSortColumn(null);
            ((TableViewWrapper) viewer1).getControl().setSortColumn(null);
        } else if (((TableViewColumn) columnitem).getColumn().getParent() == ((TableViewWrapper) viewer).getControl()) {
            ((TableViewWrapper) viewer).getControl().setSortColumn(((TableViewColumn) columnitem).getColumn());
            ((TableViewWrapper) viewer1).getControl().setSortColumn(null);
        } else {
            ((TableViewWrapper) viewer).getControl().setSortColumn(null);
            ((TableViewWrapper) viewer1).getControl().setSortColumn(((TableViewColumn) columnitem).getColumn());
        }
    }

    @Override
    public final void finishInit() {
    }

    @Override
    protected final Class getRowType() {
        return WatchlistItem.class;
    }

    @Override
    protected final void writeExport(ExportWriter exportwriter, ColumnViewer viewer, RowFormatter rowformatter, java.util.List list) {
        TableItem atableitem[];
        int j = (atableitem = ((TableViewWrapper) viewer).getControl().getItems()).length;
        for (int i = 0; i < j; i++) {
            TableItem tableitem = atableitem[i];
            WatchlistItem watchlistitem = (WatchlistItem) tableitem.getData();
            exportwriter.writeRow(rowformatter, list, watchlistitem);
        }

    }

    public final WatchlistPrintTable createExport(String s, java.util.List list, int ai[]) {
        // A null list means the rows of the prices view are used; the print table is always built
        // on the prices Table control.
        if (list == null) {
            list = getRowsFor(PortfolioViewType.PRICES);
        }
        return new WatchlistPrintTable(s, list, ai, viewType, ((TableViewWrapper) pricesViewer).getControl());
    }

    @Override
    public final Enum getFundamentalsColumnWidthsKey() {
        return PrefKey.WL_FUNDAMENTALS_COLUMN_WIDTHS;
    }

    @Override
    public final Enum getFundamentalsColumnNamesKey() {
        return PrefKey.WL_FUNDAMENTALS_COLUMN_NAMES;
    }

    @Override
    public final Enum getPricesColumnWidthsKey() {
        return PrefKey.WL_PRICES_COLUMN_WIDTHS;
    }

    @Override
    public final Enum getPricesColumnNamesKey() {
        return PrefKey.WL_PRICES_COLUMN_NAMES;
    }

    @Override
    protected final SortableTableComparator createSortModel(ColumnViewer viewer, ColumnItem columnitem, ColumnDefinition column) {
        return new PortfolioSelectionBinding((WatchlistView) frame, getTableSort(viewer), viewer, columnitem, column);
    }

    /**
     * The prices table's sort direction and sort column; the fundamentals table's are stored under
     * its own keys.
     */
    @Override
    public final Enum getSortDirectionKey() {
        return PreferenceIds.WL_PRICES_SORT_DIRECTION;
    }

    @Override
    public final Enum getSortColumnKey() {
        return PreferenceIds.WL_PRICES_SORT_COLUMN;
    }

    @Override
    public final Enum getFundamentalsSortDirectionKey() {
        return PreferenceIds.WL_FUNDAMENTALS_SORT_DIRECTION;
    }

    @Override
    public final Enum getFundamentalsSortColumnKey() {
        return PreferenceIds.WL_FUNDAMENTALS_SORT_COLUMN;
    }

    private WatchlistDragDrop pricesSorter;
    private WatchlistDragDrop fundamentalsSorter;
    private WatchlistPanelFactory pricesMenuHelper;
    private WatchlistPanelFactory fundamentalsMenuHelper;
    private Menu pricesMenu;
    private Menu fundamentalsMenu;
    /**
     * Null until attachListeners runs; setSelectedItem and clearCaches use them.
     */
    private TableCellEditor pricesHandler;
    private TableCellEditor fundamentalsHandler;
    private SortState pricesSortState;
    private SortState fundamentalsSortState;
}

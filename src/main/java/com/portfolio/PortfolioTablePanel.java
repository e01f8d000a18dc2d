/*
 * Drives the table that lists top-level portfolios with their summary values, filling in the
 * ColumnTableView hooks. The view wraps the SWT table registered by PortfolioTotalsPanel, columns
 * come from PortfolioColumn2, rows and labels come from the controller's top-level model, and
 * column names, widths and sort state use the TOPLVL_PF preference keys. initListeners attaches a
 * PortfolioSelectionHandler, finishInit limits rows to those included in totals, and clearCaches
 * removes the columns and listeners again.
 */
package com.portfolio;

import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public class PortfolioTablePanel extends ColumnTableView {
    /**
     * Set in initListeners and removed in clearCaches, for both mouse and selection events.
     */
    private PortfolioSelectionHandler mouseHandler;
    static {
    }

    public PortfolioTablePanel(PortfolioController3 settings2) {
        super(settings2);
    }

    @Override
    public final void clearCaches() {
        // Columns are disposed one at a time from index 0 until none remain. Each dispose shrinks
        // the array, so getColumns is read again on every pass.
        removeTableColumnListeners(view);
        while (((TableViewWrapper) view).getControl().getColumns().length > 0) {
            ((TableViewWrapper) view).getControl().getColumns()[0].dispose();
        }
        ((TableViewWrapper) view).getControl().removeMouseListener(mouseHandler);
        ((TableViewWrapper) view).getControl().removeSelectionListener(mouseHandler);
        view.getControl().setMenu(null);
        // Widget cleanup happens before the superclass clears its own state.
        super.clearCaches();
    }

    @Override
    protected final ColumnViewer createView() {
        // Fetches the table registered under TOPLVL_PF_TOTALS_TABLE, so
        // PortfolioTotalsPanel.create must already have run.
        TableViewWrapper up = new TableViewWrapper((Table) ((PortfolioController3) settings).getHoldings().getWidget(PreferenceIds.TOPLVL_PF_TOTALS_TABLE, Table.class));
        // The MeasureItem and PaintItem listeners take columnMap so sizing and cue-image drawing
        // can resolve each column's definition.
        up.getControl().addListener(SWT.MeasureItem, createColumnWidthListener(columnMap));
        up.getControl().addListener(SWT.PaintItem, createCueImagePainter(columnMap));
        return up;
    }

    @Override
    protected final ColumnItem createColumn(ColumnViewer tablev, ColumnDefinition column, int position) {
        TableViewColumn uq = (TableViewColumn) super.createTableColumn(tablev, column, position);
        // Only visible columns get a PortfolioTotalsRowUpdater editor; the others are created
        // without one.
        if (column.isVisible()) {
            uq.setCellEditor(new PortfolioTotalsRowUpdater((PortfolioController3) settings, tablev, column));
        }
        return uq;
    }

    protected final void restoreColumns() {
        PortfolioTablePanel fg = this;
        super.addTableColumnListeners(fg.view, PrefKey.TOPLVL_PF_COLUMN_NAMES, PrefKey.TOPLVL_PF_COLUMN_WIDTHS, fg.columnMap);
    }

    @Override
    public final ColumnDefinition findColumn(String name) {
        // Lookup is by column key, for example CHANGE_VALUE, not by field name.
        return PortfolioColumn2.getByKey(name);
    }

    @Override
    protected final BindingSource createRowSource() {
        return ((PortfolioController3) settings).getTopLevelModel();
    }

    @Override
    protected final Renderer createRenderer() {
        // The renderer and the model are both the same observable item list of the top-level
        // model.
        return ((PortfolioController3) settings).getTopLevelModel().getObservableItems();
    }

    @Override
    protected final Object createModel() {
        return ((PortfolioController3) settings).getTopLevelModel().getObservableItems();
    }

    @Override
    protected final Class getRowType() {
        return PortfolioModel.class;
    }

    @Override
    public final String[] getDefaultColumns() {
        return PortfolioColumn2.getColumnNames();
    }

    @Override
    protected final int[] getColumnIndices(ColumnViewer target) {
        // Returns the table's visual column order, which can differ from creation order after
        // columns are dragged.
        return ((TableViewWrapper) target).getControl().getColumnOrder();
    }

    @Override
    protected final int getColumnWidth(ColumnViewer view, int index) {
        // The index is in creation order, not display order.
        return ((TableViewWrapper) view).getControl().getColumn(index).getWidth();
    }

    @Override
    protected final void bindEvents() {
        PortfolioEventHandlers fw = new PortfolioEventHandlers((PortfolioController3) settings);

        // The popup menu belongs to the table's shell; ColumnSettingsListener opens the column
        // dialog from it.
        Menu menu = new Menu(view.getControl().getShell(), SWT.POP_UP);
        ColumnSettingsListener fh = new ColumnSettingsListener(this);
        super.addColumnMenu(view, fw, menu, fh);
    }

    @Override
    protected final boolean canMoveColumn(int x, int y, ColumnViewer view) {
        Table table = (Table) view.getControl();
        // Maps display coordinates into the table's coordinate space. A column may move only when
        // the point falls in the header strip. For example, with client area y 0 and header height
        // 20, a p.y of 0 to 19 returns true and 20 returns false.
        Point p = Display.getDefault().map(null, table, new Point(x, y));
        Rectangle r = table.getClientArea();
        return r.y <= p.y && p.y < (r.y + table.getHeaderHeight());
    }

    @Override
    protected final void initCommands() {
    }

    @Override
    protected final void initListeners() {
        // One handler instance serves both listener types, which lets clearCaches remove it from
        // both with the same reference.
        mouseHandler = new PortfolioSelectionHandler((PortfolioController3) settings, (TableViewWrapper) view);
        ((TableViewWrapper) view).getControl().addMouseListener(mouseHandler);
        ((TableViewWrapper) view).getControl().addSelectionListener(mouseHandler);
    }

    public final void setSortColumn(ColumnItem column) {
        // A null column removes the sort indicator from the header.
        if (column == null)
            ((TableViewWrapper) view).getControl().setSortColumn(null);
        else
            ((TableViewWrapper) view).getControl().setSortColumn(((TableViewColumn) column).getColumn());
    }

    public final void setSortDirection(int direction) {
        ((TableViewWrapper) view).getControl().setSortDirection(direction);
    }

    public final ColumnDefinition getSortColumn() {
        TableViewWrapper tableView = (TableViewWrapper) view;
        // The sort column's creation index is used as the lookup into columnMap. The result is
        // null when no sort column is set.
        if (tableView.getControl().getSortColumn() != null)
            return (ColumnDefinition) columnMap.get(tableView.getControl().indexOf(tableView.getControl().getSortColumn()));
        return null;
    }

    @Override
    public final void finishInit() {
        IncludeInTotalsFilter fi = new IncludeInTotalsFilter();
        // Replaces any earlier filters with the single include-in-totals filter.
        super.view.setFilters(new ItemFilter[]{fi});
    }

    public final TopLevelTotalsPdfTable createSummary(String title, List rows, int[] imgSize) {
        // With no rows given, the rows for the PRICES view are used.
        if (rows == null)
            rows = getRowsFor(PortfolioViewType.PRICES);
        return new TopLevelTotalsPdfTable(title, rows, imgSize, super.dataSource, ((TableViewWrapper) view).getControl());
    }

    @Override
    protected final void writeExport(ExportWriter writer, ColumnViewer totalsTable, RowFormatter obj, List imageCache) {
        TableItem[] items;
        // Rows are written in the widget's current item order; each item's data must be a
        // PortfolioModel.
        int length = (items = ((TableViewWrapper) totalsTable).getControl().getItems()).length;
        for (int i = 0; i < length; i++) {
            PortfolioModel row = (PortfolioModel) items[i].getData();
            writer.writeRow(obj, imageCache, row);
        }
    }

    @Override
    protected final SortableTableComparator createSortModel(ColumnViewer totalsTable, ColumnItem column, ColumnDefinition columnDefinition) {
        ColumnDefinition column1 = columnDefinition;
        ColumnItem columnItem = column;
        ColumnViewer columnViewer = totalsTable;
        PortfolioTablePanel fg = this;
        // The sorter works on the controller's top-level model and calls back to this panel for
        // header updates.
        return new PortfolioRowSorter(((PortfolioController3) fg.settings).getTopLevelModel(), fg, columnViewer, columnItem, column1);
    }

    @Override
    protected final TableLabelProvider createDataSource(Map cache, ColumnViewer table) {
        // The table argument is not used; labels come from the cache and the controller.
        return new PortfolioLabelProvider2(cache, (PortfolioController3) settings);
    }

    @Override
    public final Enum getSortDirectionKey() {
        return PreferenceIds.TOPLVL_PF_SORT_DIRECTION;
    }

    @Override
    public final Enum getSortColumnKey() {
        return PreferenceIds.TOPLVL_PF_SORT_COLUMN;
    }

    @Override
    public final Enum getWidthsSettingKey() {
        return PrefKey.TOPLVL_PF_COLUMN_WIDTHS;
    }

    @Override
    public final Enum getColumnsSettingKey() {
        return PrefKey.TOPLVL_PF_COLUMN_NAMES;
    }
}

package com.portfolio;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Tree;

/**
 * Column view of positions shown as two trees, prices and fundamentals. Both show the same rows;
 * each has its own stored columns and widths and its own stored sort. The prices tree is the view
 * of the base class, so export and the column list default to it. Editable columns get the cell
 * editor of the subclass.
 */
public abstract class DualTreeController extends ColumnTableView {
	/**
	 * The controller that owns the trees and keeps their settings.
	 */
	protected final SortableModel owner;

	protected ColumnViewer pricesViewer;
	protected ColumnViewer fundsViewer;
	protected Map priceColumns;
	protected Map fundsColumns;
	protected TableLabelProvider fundsDataSource;
	/**
	 * The sort models of the fundamentals tree's columns (sortModels holds the prices tree's).
	 */
	protected Map fundsSortModels;
	protected TableSort pricesSort;
	protected TableSort fundsSort;

	public DualTreeController(SortableModel owner) {
		super(owner);
		this.owner = owner;
		priceColumns = columnMap;
		fundsColumns = new HashMap();
		fundsSortModels = new HashMap();
	}

	public abstract Enum getPricesColumnNamesKey();

	public abstract Enum getPricesColumnWidthsKey();

	public abstract Enum getFundamentalsColumnNamesKey();

	public abstract Enum getFundamentalsColumnWidthsKey();

	/** Same key as getPricesColumnNamesKey. */
	public abstract Enum getPricesNamesSetting();

	/** Same key as getPricesColumnWidthsKey. */
	public abstract Enum getPricesWidthsSetting();

	/** Same key as getFundamentalsColumnNamesKey. */
	public abstract Enum getFundamentalsNamesSetting();

	/** Same key as getFundamentalsColumnWidthsKey. */
	public abstract Enum getFundamentalsWidthsSetting();

	/** The key of the fundamentals tree's sort column (getSortColumnKey is the prices tree's). */
	public abstract Enum getSortColumnSetting();

	/** The key of the fundamentals tree's sort direction. */
	public abstract Enum getSortDirectionSetting();

	protected abstract TableLabelProvider createPricesLabelProvider(Map columns, ColumnViewer viewer);

	protected abstract TableLabelProvider createFundsLabelProvider(Map columns, ColumnViewer viewer);

	protected abstract Tree getPricesTree();

	protected abstract Tree getFundsTree();

	/**
	 * The editor of an editable column's cells.
	 */
	protected abstract PropertyCellEditor createCellEditor(ColumnViewer viewer, ColumnItem item, ColumnDefinition column);

	protected abstract BindingSource getPricesModel();

	protected abstract Renderer getPricesItems();

	protected abstract Object getPricesInput();

	protected abstract BindingSource getFundsModel();

	protected abstract Renderer getFundsItems();

	protected abstract Object getFundsInput();

	protected abstract void addTreeListeners(ColumnViewer prices, ColumnViewer funds);

	protected abstract void removeTreeListeners(ColumnViewer prices, ColumnViewer funds);

	protected abstract void handleSelectedItem(PortfolioPosition position);

	protected abstract void createContextMenus(ColumnViewer prices, ColumnViewer funds);

	protected abstract void configureViewers(ColumnViewer prices, ColumnViewer funds);

	protected abstract void onViewsCreated();

	protected abstract void setSortDirection(ColumnViewer prices, ColumnViewer funds, int direction);

	protected abstract void setSortColumn(ColumnViewer prices, ColumnViewer funds, ColumnItem column);

	protected abstract WatchlistType getViewType();

	/** The fundamentals tree's viewer. */
	public ColumnViewer getSubViewer() {
		return fundsViewer;
	}

	public ColumnViewer getPricesViewer() {
		return pricesViewer;
	}

	public ColumnViewer getFundamentalsViewer() {
		return fundsViewer;
	}

	/**
	 * Builds both trees: columns from the stored settings, rows bound to the model, listeners and
	 * menus, then the stored sort.
	 */
	@Override
	protected void setupView() {
		pricesViewer = createView();
		view = pricesViewer;
		fundsViewer = createTreeViewer(getFundsTree(), fundsColumns);
		dataSource = createPricesLabelProvider(priceColumns, pricesViewer);
		fundsDataSource = createFundsLabelProvider(fundsColumns, fundsViewer);
		configureViewers(pricesViewer, fundsViewer);
		pricesSort = new TableSort(pricesViewer, sortModels, getSortColumnKey(), getSortDirectionKey());
		fundsSort = new TableSort(fundsViewer, fundsSortModels, getSortColumnSetting(), getSortDirectionSetting());
		loadColumns(pricesViewer, getPricesColumnNamesKey(), getPricesColumnWidthsKey(), priceColumns, sortModels);
		loadColumns(fundsViewer, getFundamentalsColumnNamesKey(), getFundamentalsColumnWidthsKey(), fundsColumns,
				fundsSortModels);
		loadDataAsync(pricesViewer, dataSource, getPricesModel(), getPricesItems(), getPricesInput(), getRowType(),
				getDefaultColumns());
		loadDataAsync(fundsViewer, fundsDataSource, getFundsModel(), getFundsItems(), getFundsInput(), getRowType(),
				getDefaultColumns());
		initListeners();
		bindEvents();
		initCommands();
		pricesSort.restoreSortState();
		fundsSort.restoreSortState();
		finishInit();
	}

	/**
	 * A viewer on the tree whose overridden cells show the cue image.
	 */
	private static TreeViewWrapper createTreeViewer(Tree tree, Map columns) {
		TreeViewWrapper viewer = new TreeViewWrapper(tree);
		tree.addListener(SWT.MeasureItem, createColumnWidthListener(columns));
		tree.addListener(SWT.PaintItem, createCueImagePainter(columns));
		return viewer;
	}

	@Override
	protected ColumnViewer createView() {
		return createTreeViewer(getPricesTree(), priceColumns);
	}

	@Override
	protected TableLabelProvider createDataSource(Map columns, ColumnViewer viewer) {
		return createPricesLabelProvider(columns, viewer);
	}

	@Override
	public Enum getColumnsSettingKey() {
		return getPricesColumnNamesKey();
	}

	@Override
	public Enum getWidthsSettingKey() {
		return getPricesColumnWidthsKey();
	}

	/**
	 * Editable columns get the subclass's cell editor; every column sorts its own tree on a header
	 * click.
	 */
	@Override
	protected SortableTableComparator createSortModel(ColumnViewer viewer, ColumnItem column, ColumnDefinition definition) {
		if (definition.isVisible()) {
			((TreeViewColumn) column).setCellEditor(createCellEditor(viewer, column, definition));
		}
		return new TreeSorter((Filter) getPricesModel(), viewer == fundsViewer ? fundsSort : pricesSort, viewer, column,
				definition);
	}

	/**
	 * The sort comparator of a tree column: the header click listener goes on the SWT column. As
	 * PortfolioRowSorter keeps the totals' rows, the portfolio's placeholder, Cash and Total rows
	 * stay at the bottom, in this order, whatever the direction.
	 */
	static final class TreeSorter extends SortableTableComparator {
		private final PortfolioModel portfolio;

		TreeSorter(Filter rowFilter, Controller table, ColumnViewer viewer, ColumnItem column, ColumnDefinition definition) {
			super(rowFilter, table, viewer, column, definition);
			this.portfolio = (PortfolioModel) rowFilter;
		}

		@Override
		protected void attachHeaderListener(ColumnItem column, SelectionListener listener) {
			((TreeViewColumn) column).getColumn().addSelectionListener(listener);
		}

		/** 1, 2 and 3 for the placeholder, Cash and Total rows; 0 for a position. */
		private int bottomRank(Positioned row) {
			if (row == portfolio.getEmptyItem()) {
				return 1;
			}
			if (row instanceof PortfolioCashRow) {
				return 2;
			}
			return row instanceof PortfolioStockSummary ? 3 : 0;
		}

		@Override
		protected int compareRows(SortDirection direction, ColumnDefinition column, Positioned first, Positioned second) {
			if (bottomRank(first) == 0 && bottomRank(second) == 0) {
				return super.compareRows(direction, column, first, second);
			}
			return bottomRank(first) - bottomRank(second);
		}
	}

	/**
	 * The properties the cells show: the fields of the columns of both trees.
	 */
	@Override
	public String[] getDefaultColumns() {
		List fields = new ArrayList();
		for (Iterator it = priceColumns.values().iterator(); it.hasNext();) {
			fields.add(((ColumnDefinition) it.next()).getField());
		}
		for (Iterator it = fundsColumns.values().iterator(); it.hasNext();) {
			fields.add(((ColumnDefinition) it.next()).getField());
		}
		return (String[]) fields.toArray(new String[0]);
	}

	@Override
	protected Class getRowType() {
		return PortfolioPosition.class;
	}

	@Override
	protected BindingSource createRowSource() {
		return getPricesModel();
	}

	@Override
	protected Renderer createRenderer() {
		return getPricesItems();
	}

	@Override
	protected Object createModel() {
		return getPricesInput();
	}

	@Override
	protected int[] getColumnIndices(ColumnViewer viewer) {
		return ((TreeViewWrapper) viewer).getTree().getColumnOrder();
	}

	@Override
	protected int getColumnWidth(ColumnViewer viewer, int index) {
		return ((TreeViewWrapper) viewer).getTree().getColumn(index).getWidth();
	}

	/**
	 * Only a click on the header strip may move a column.
	 */
	@Override
	protected boolean canMoveColumn(int x, int y, ColumnViewer viewer) {
		Tree tree = (Tree) viewer.getControl();
		Point point = Display.getDefault().map(null, tree, new Point(x, y));
		Rectangle area = tree.getClientArea();
		return area.y <= point.y && point.y < area.y + tree.getHeaderHeight();
	}

	@Override
	protected void initListeners() {
		addTreeListeners(pricesViewer, fundsViewer);
	}

	@Override
	protected void bindEvents() {
		createContextMenus(pricesViewer, fundsViewer);
	}

	@Override
	protected void initCommands() {
	}

	@Override
	protected void finishInit() {
		onViewsCreated();
	}

	/**
	 * Restores and then tracks the column order and widths of both trees, under the same keys as
	 * the column dialog.
	 */
	public void restoreColumns() {
		addColumnListeners(pricesViewer, getPricesNamesSetting(), getPricesWidthsSetting(), priceColumns);
		addColumnListeners(fundsViewer, getFundamentalsNamesSetting(), getFundamentalsWidthsSetting(), fundsColumns);
	}

	/** The tree listeners follow while the view is shown. */
	public void activateView() {
		addTreeListeners(pricesViewer, fundsViewer);
	}

	public void deactivateView() {
		removeTreeListeners(pricesViewer, fundsViewer);
	}

	/**
	 * Undoes the column listeners and columns, so the trees can be rebuilt.
	 */
	@Override
	public void clearCaches() {
		removeColumnListeners(pricesViewer);
		removeColumnListeners(fundsViewer);
		removeTreeListeners(pricesViewer, fundsViewer);
		disposeColumns((TreeViewWrapper) pricesViewer);
		disposeColumns((TreeViewWrapper) fundsViewer);
		pricesViewer.getControl().setMenu(null);
		fundsViewer.getControl().setMenu(null);
		super.clearCaches();
		fundsColumns.clear();
		fundsSortModels.clear();
	}

	private static void disposeColumns(TreeViewWrapper viewer) {
		while (viewer.getTree().getColumnCount() > 0) {
			viewer.getTree().getColumn(0).dispose();
		}
	}

	/** Same as clearCaches. */
	public void dispose() {
		clearCaches();
	}

	@Override
	public ColumnDefinition getSortColumn() {
		ViewerComparator comparator = pricesViewer.getComparator();
		if (comparator instanceof SortableTableComparator
				&& ((SortableTableComparator) comparator).getSortDirection() != SortDirection.NONE) {
			return ((SortableTableComparator) comparator).getColumn();
		}
		return null;
	}

	@Override
	public void setSortColumn(ColumnItem column) {
		setSortColumn(pricesViewer, fundsViewer, column);
	}

	@Override
	public void setSortDirection(int direction) {
		setSortDirection(pricesViewer, fundsViewer, direction);
	}

	@Override
	public void setComparator(ViewerComparator comparator) {
		pricesViewer.setComparator(comparator);
		fundsViewer.setComparator(comparator);
	}

	@Override
	public void refresh() {
		pricesViewer.refresh();
		fundsViewer.refresh();
	}

	@Override
	public void redraw() {
		pricesViewer.getControl().redraw();
		fundsViewer.getControl().redraw();
	}

	/**
	 * Redraws the row of the item in both trees; null redraws every row.
	 */
	public void refreshItem(Object item) {
		if (item == null) {
			refresh();
			return;
		}
		pricesViewer.update(item, (String[]) null);
		fundsViewer.update(item, (String[]) null);
	}

	/**
	 * "Prices View and Fundamentals View": the fundamentals tree's columns follow the prices
	 * columns.
	 */
	@Override
	public List getRowsFor(PortfolioViewType pvt) {
		List cols = super.getRowsFor(pvt);
		if (pvt == PortfolioViewType.PRICES_FUNDS) {
			cols.addAll(getColumnList(fundsViewer, fundsColumns));
		}
		return cols;
	}

	/**
	 * Rows are written in the prices tree's current order, groups followed by their lots.
	 */
	@Override
	protected void writeExport(ExportWriter writer, ColumnViewer viewer, RowFormatter formatter, List columns) {
		for (org.eclipse.swt.widgets.TreeItem item : ((TreeViewWrapper) viewer).getTree().getItems()) {
			writer.writeRow(formatter, columns, item.getData());
			for (org.eclipse.swt.widgets.TreeItem lot : item.getItems()) {
				if (lot.getData() != null) {
					writer.writeRow(formatter, columns, lot.getData());
				}
			}
		}
	}

	/**
	 * The PDF table of the prices tree; null rows give the prices view's columns.
	 */
	public ReportBuilder createReport(String title, List columns, int[] widths) {
		if (columns == null) {
			columns = getRowsFor(PortfolioViewType.PRICES);
		}
		return new TreePdfTable(title, columns, widths, ((TreeViewWrapper) pricesViewer).getTree(), dataSource, getViewType());
	}
}

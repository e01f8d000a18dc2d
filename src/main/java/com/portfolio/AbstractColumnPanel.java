package com.portfolio;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.viewers.ViewerComparator;

/**
 * Column view of a list shown as two tables side by side in a stack: prices and fundamentals. Both
 * show the same rows; each has its own stored columns and widths and its own stored sort. The
 * prices table is the view of the base class, so export and the column list default to it.
 */
public abstract class AbstractColumnPanel extends ColumnTableView {
	/**
	 * The list view that owns the tables.
	 */
	protected final ImportTarget frame;

	protected ColumnViewer pricesViewer;
	protected ColumnViewer fundamentalsViewer;
	protected Map priceColumns;
	protected Map fundamentalsColumns;
	/**
	 * Label provider of the prices table, used to format printed cells.
	 */
	protected TableLabelProvider viewType;
	protected TableLabelProvider fundamentalsDataSource;
	/**
	 * The sort models of the fundamentals table's columns (sortModels holds the prices table's).
	 */
	protected Map fundamentalsSortModels;
	protected TableSort pricesSort;
	protected TableSort fundamentalsSort;

	public AbstractColumnPanel(ImportTarget frame) {
		super(frame);
		this.frame = frame;
		priceColumns = columnMap;
		fundamentalsColumns = new HashMap();
		fundamentalsSortModels = new HashMap();
	}

	public abstract ColumnDefinition getColumnByKey(String key);

	protected abstract TableLabelProvider createPricesDataSource(Map map, ColumnViewer viewer);

	protected abstract TableLabelProvider createFundamentalsDataSource(Map map, ColumnViewer viewer);

	protected abstract ColumnViewer createPricesViewer();

	protected abstract ColumnViewer createFundamentalsViewer();

	protected abstract BindingSource getPricesSortState();

	protected abstract Renderer getPricesRenderer();

	protected abstract Object getPricesItems();

	protected abstract BindingSource getFundamentalsSortState();

	protected abstract Renderer getFundamentalsRenderer();

	protected abstract Object getFundamentalsItems();

	protected abstract ColumnDefinition getSortColumn(ColumnViewer prices, ColumnViewer fundamentals, Map pricesMap,
			Map fundamentalsMap);

	protected abstract void attachListeners(ColumnViewer prices, ColumnViewer fundamentals);

	protected abstract void createMenus(ColumnViewer prices, ColumnViewer fundamentals);

	protected abstract void createSorters(ColumnViewer prices, ColumnViewer fundamentals);

	protected abstract void setSortDirection(ColumnViewer prices, ColumnViewer fundamentals, int direction);

	protected abstract void setSortColumn(ColumnViewer prices, ColumnViewer fundamentals, ColumnItem column);

	public abstract Enum getFundamentalsColumnWidthsKey();

	public abstract Enum getFundamentalsColumnNamesKey();

	public abstract Enum getPricesColumnWidthsKey();

	public abstract Enum getPricesColumnNamesKey();

	public abstract Enum getFundamentalsSortColumnKey();

	public abstract Enum getFundamentalsSortDirectionKey();

	public ColumnViewer getPricesViewer() {
		return pricesViewer;
	}

	public ColumnViewer getFundamentalsViewer() {
		return fundamentalsViewer;
	}

	/**
	 * Builds both tables: columns from the stored settings, rows bound to the list, listeners,
	 * menus and drag and drop, then the stored sort.
	 */
	public void init() {
		initialize();
	}

	@Override
	protected void setupView() {
		pricesViewer = createView();
		view = pricesViewer;
		fundamentalsViewer = createFundamentalsViewer();
		viewType = createDataSource(priceColumns, pricesViewer);
		dataSource = viewType;
		fundamentalsDataSource = createFundamentalsDataSource(fundamentalsColumns, fundamentalsViewer);
		pricesSort = new TableSort(pricesViewer, sortModels, getSortColumnKey(), getSortDirectionKey());
		fundamentalsSort = new TableSort(fundamentalsViewer, fundamentalsSortModels, getFundamentalsSortColumnKey(),
				getFundamentalsSortDirectionKey());
		loadColumns(pricesViewer, getPricesColumnNamesKey(), getPricesColumnWidthsKey(), priceColumns, sortModels);
		loadColumns(fundamentalsViewer, getFundamentalsColumnNamesKey(), getFundamentalsColumnWidthsKey(),
				fundamentalsColumns, fundamentalsSortModels);
		loadDataAsync(pricesViewer, viewType, createRowSource(), createRenderer(), createModel(), getRowType(),
				getDefaultColumns());
		loadDataAsync(fundamentalsViewer, fundamentalsDataSource, getFundamentalsSortState(), getFundamentalsRenderer(),
				getFundamentalsItems(), getRowType(), getDefaultColumns());
		initListeners();
		bindEvents();
		initCommands();
		pricesSort.restoreSortState();
		fundamentalsSort.restoreSortState();
		if (pricesViewer.getComparator() == null && !sortModels.isEmpty()) {
			// No stored sort: the rows in their stored order (SortDirection.NONE).
			pricesViewer.setComparator((ViewerComparator) sortModels.values().iterator().next());
		}
		if (fundamentalsViewer.getComparator() == null && !fundamentalsSortModels.isEmpty()) {
			fundamentalsViewer.setComparator((ViewerComparator) fundamentalsSortModels.values().iterator().next());
		}
		finishInit();
	}

	/**
	 * The sort of the table the viewer shows: the Controller of its columns' sort models.
	 */
	protected final Controller getTableSort(ColumnViewer viewer) {
		return viewer == fundamentalsViewer ? fundamentalsSort : pricesSort;
	}

	/**
	 * "Prices View and Fundamentals View": the fundamentals table's columns follow the prices
	 * columns.
	 */
	@Override
	public java.util.List getRowsFor(PortfolioViewType pvt) {
		java.util.List cols = super.getRowsFor(pvt);
		if (pvt == PortfolioViewType.PRICES_FUNDS) {
			cols.addAll(getColumnList(fundamentalsViewer, fundamentalsColumns));
		}
		return cols;
	}

	@Override
	public ColumnDefinition findColumn(String key) {
		return getColumnByKey(key);
	}

	@Override
	public ColumnDefinition getSortColumn() {
		return getSortColumn(pricesViewer, fundamentalsViewer, priceColumns, fundamentalsColumns);
	}

	@Override
	public Enum getColumnsSettingKey() {
		return getPricesColumnNamesKey();
	}

	@Override
	public Enum getWidthsSettingKey() {
		return getPricesColumnWidthsKey();
	}

	@Override
	protected TableLabelProvider createDataSource(Map map, ColumnViewer viewer) {
		return createPricesDataSource(map, viewer);
	}

	@Override
	protected ColumnViewer createView() {
		return createPricesViewer();
	}

	@Override
	protected BindingSource createRowSource() {
		return getPricesSortState();
	}

	@Override
	protected Renderer createRenderer() {
		return getPricesRenderer();
	}

	@Override
	protected Object createModel() {
		return getPricesItems();
	}

	@Override
	protected void initListeners() {
		attachListeners(pricesViewer, fundamentalsViewer);
	}

	@Override
	protected void bindEvents() {
		createMenus(pricesViewer, fundamentalsViewer);
	}

	@Override
	protected void initCommands() {
		createSorters(pricesViewer, fundamentalsViewer);
	}

	@Override
	public void clearCaches() {
		super.clearCaches();
		fundamentalsColumns.clear();
		fundamentalsSortModels.clear();
	}

	/**
	 * Drops the columns and listeners so a new panel can be built on the same tables.
	 */
	public void dispose() {
		clearCaches();
	}

	@Override
	public void setSortColumn(ColumnItem column) {
		setSortColumn(pricesViewer, fundamentalsViewer, column);
	}

	@Override
	public void setSortDirection(int direction) {
		setSortDirection(pricesViewer, fundamentalsViewer, direction);
	}

	@Override
	public void setComparator(ViewerComparator comparator) {
		pricesViewer.setComparator(comparator);
		fundamentalsViewer.setComparator(comparator);
	}

	@Override
	public void refresh() {
		pricesViewer.refresh();
		fundamentalsViewer.refresh();
	}

	@Override
	public void redraw() {
		pricesViewer.getControl().redraw();
		fundamentalsViewer.getControl().redraw();
	}

	/**
	 * Redraws the row of the item in both tables.
	 */
	public void refreshItem(Object item) {
		pricesViewer.update(item, (String[]) null);
		fundamentalsViewer.update(item, (String[]) null);
	}
}

/*
 * Base for a view whose tree or table columns the user can reorder and resize, with column keys,
 * widths and sort kept in a SortableModel. initialize runs setupView, which creates the viewer,
 * builds columns from stored or default settings into columnMap (position to ColumnDefinition) and
 * sortModels (definition to comparator), binds the rows, runs the subclass hooks and restores the
 * sort. Column listeners call saveColumns to write order and widths back on moves and resizes.
 * saveSortState and restoreSortState keep the sort column and direction, and TableSort does the
 * same for one table of a two-table view under its own keys.
 */
package com.portfolio;

import org.eclipse.jface.viewers.ITableLabelProvider;

import org.eclipse.core.databinding.observable.map.IObservableMap;

import org.eclipse.jface.viewers.ViewerComparator;

import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.eclipse.core.databinding.observable.Realm;

public abstract class ColumnTableView implements Controller {
	
	private final static Logger logger = LoggerFactory.getLogger(ColumnTableView.class);
	
	/**
	 * Keys are Integer positions 0, 1, 2 in the order loadColumns created the columns, values
	 * their ColumnDefinitions; saveColumns and getColumnList look entries up by the indices
	 * getColumnIndices returns.
	 */
	protected Map columnMap;
	/**
	 * Maps each loaded ColumnDefinition to the SortableTableComparator made for its column;
	 * restoreSortState and saveSortState find a column's sort model here.
	 */
	protected HashMap sortModels;
	/**
	 * Holds the stored column keys, widths and sort settings that this view reads and writes.
	 */
	protected SortableModel settings;
	
	protected ColumnViewer view;
	protected TableLabelProvider dataSource;
	
	public abstract ColumnDefinition findColumn(String key);

	/**
	 * The column the view is sorted by, or null.
	 */
	public abstract ColumnDefinition getSortColumn();
	
	public abstract Enum getColumnsSettingKey();

	public abstract Enum getWidthsSettingKey();

	public abstract Enum getSortColumnKey();

	public abstract Enum getSortDirectionKey();

	protected abstract TableLabelProvider createDataSource(Map cmap, ColumnViewer treeView);

	protected abstract ColumnViewer createView();
	
	protected abstract ColumnItem createColumn(ColumnViewer treeView, ColumnDefinition cd, int width);

	protected abstract SortableTableComparator createSortModel(ColumnViewer treeView, 
			ColumnItem treeColumn, ColumnDefinition cd);
	
	public abstract String [] getDefaultColumns();

	protected abstract Class getRowType();
	
	protected abstract BindingSource createRowSource();
	
	protected abstract Renderer createRenderer();
	
	protected abstract Object createModel();
	
	protected abstract int [] getColumnIndices(ColumnViewer vv);
	
	protected abstract int getColumnWidth(ColumnViewer tv, int idx);
	
	protected abstract void initListeners();
	
	protected abstract void bindEvents();
	
	protected abstract boolean canMoveColumn(int targetidx, int srcidx, ColumnViewer treeView);
	
	protected abstract void initCommands();
	
	protected abstract void finishInit();
	
	/**
	 * Both maps start empty and are filled only once initialize runs setupView.
	 */
	public ColumnTableView(SortableModel settings) {
		this.settings = settings;
		columnMap = new HashMap();
		sortModels = new HashMap();
	}
	
	public final void initialize() {
		setupView();
	}
	
	public static void noOp() {}
	
	/**
	 * Empties both maps but leaves the viewer's columns in place, so later lookups by column index
	 * or definition find nothing until columns are loaded again.
	 */
	public void clearCaches() {
		columnMap.clear();
		sortModels.clear();
	}
	
	public void refresh() {
		view.refresh();
	}

	public void redraw() {
		view.getControl().redraw();
	}
	
	public void setInput(Object input) {
		view.update(input, (String []) null);
	}
	
	public void setComparator(ViewerComparator selection) {
		view.setComparator(selection);
	}
	
	public final ColumnViewer getView() {
		return view;
	}

	/**
	 * The order matters: dataSource needs the viewer, loadColumns must fill columnMap and
	 * sortModels before rows are bound and before restoreSortState looks up a sort model, and
	 * finishInit runs last, once listeners, events and commands are in place.
	 */
	protected void setupView() {
		view = createView();
		dataSource = createDataSource(columnMap, view);
		loadColumns(view, getColumnsSettingKey(), getWidthsSettingKey(), columnMap, sortModels);
		BindingSource rowSource = createRowSource();
		Renderer renderer = createRenderer();
		Object model = createModel();
		loadDataAsync(view, dataSource, rowSource, renderer, model, getRowType(), getDefaultColumns());
		initListeners();
		bindEvents();
		initCommands();
		restoreSortState();
		finishInit();
	}
	
	/**
	 * Reads the column list straight from the settings store; a missing name
	 * (KeyNotFoundException) or a list that fails hasMinimumColumns is replaced by the application
	 * default for the same key, keeping the model's prefix and the key name.
	 */
	private CodedException getDefaultSettings(Enum columnsSettingKey) {
		CodedException columns;
		boolean useDefaults = false;
		try {
			NamedValue sv = settings.getStore().getSettingsDao().findByName(columnsSettingKey.name(), String[].class);
			columns = new CodedException(settings.getPrefix(), columnsSettingKey.name(), sv.value);
			if (!PlatformUtil.hasMinimumColumns((String [])columns.value)) {
				useDefaults = true;
			}
		} catch (KeyNotFoundException e) {
			useDefaults = true;
			columns = null;
		}
		// fall back to the built-in defaults when the stored columns are missing or incomplete
		if (useDefaults) {
			String [] rawdef = (String [])AppDefaults.getSetting(columnsSettingKey, String[].class);
			columns = new CodedException(settings.getPrefix(), columnsSettingKey.name(), rawdef);
		}
		return columns;
	}
	
	@SuppressWarnings("unchecked")
	protected final void loadColumns(ColumnViewer treeView, Enum columnSettingKey, Enum columnWidthsKey, 
			Map cmap, Map smap) {
		NamedValue setting = settings.getValue(columnSettingKey);
		NamedValue widsettings = settings.getValue(columnWidthsKey);
		CodedException fixup = null;
		// A column list that fails the minimum check is replaced by the defaults together with the
		// widths, so columns and widths come from the same source.
		if (!PlatformUtil.hasMinimumColumns((String [])setting.value)) {
			setting = getDefaultSettings(columnSettingKey);
			widsettings = settings.getDefaultValue(columnWidthsKey);
			logger.warn("Invalid column settings for {}, {}", settings.getName(), columnSettingKey);
			logger.warn("Using defaults instead.");
			logger.warn("Defaults are: {}", Strings.join((Object [])setting.value));
		}
		// When the counts differ, say keys {A, B, C} with widths {80, 120}, no stored width is
		// used and every column takes cd.getDefaultWidth(); with equal counts the column at pos
		// gets widths[pos].
		boolean mismatch = (((String [])setting.value).length != ((Integer [])widsettings.value).length);
		logger.debug("{}: {} - loading columns: {}", new Object [] { settings.getSettingsName(), settings.getName(), Strings.join((Object [])setting.value) });
		logger.debug("{}: {} - loading widths:  {}", new Object [] { settings.getSettingsName(), settings.getName(), Strings.join((Object [])widsettings.value) });
		int pos = 0;
		for (String key : (String [])setting.value) {
			ColumnDefinition cd = findColumn(key);
			if (cd != null) {
				int val = cd.getDefaultWidth();
				if (!mismatch) {
					NamedValue rawval = null;
					val = ((Integer [])widsettings.value)[pos];
				}
				ColumnItem treeColumn = createColumn(treeView, cd, val);
				cmap.put(pos++, cd);
				if (smap != null) {
					smap.put(cd, createSortModel(treeView, treeColumn, cd));
				}
			} else {
				logger.warn("Can't find column with ID='{}'", key);
			}
		}
	}	
	
	@SuppressWarnings("unchecked")
	protected final void addColumnListeners(ColumnViewer view, Enum columnsKey, Enum widthsKey, Map cmap) {
		TreeViewWrapper wrap = (TreeViewWrapper)view;
		for (int i = 0; i < wrap.getTree().getColumnCount(); ++i) {
			TreeColumn col = wrap.getTree().getColumn(i);
			col.addListener(SWT.Move, new ColumnResizeSaver(this, view, columnsKey, widthsKey, cmap));
			col.addListener(SWT.Resize, new ColumnMoveSaver(this, view, columnsKey, widthsKey, cmap));
		}
	}
	
	/**
	 * Removes every Move and Resize listener on each tree column, including any not added by
	 * addColumnListeners.
	 */
	protected static void removeColumnListeners(ColumnViewer view) {
		TreeViewWrapper wrap = (TreeViewWrapper)view;
		for (int i = 0; i < wrap.getTree().getColumnCount(); ++i) {
			TreeColumn col = wrap.getTree().getColumn(i);
			Listener [] list = col.getListeners(SWT.Move);
			for (Listener l : list) {
				col.removeListener(SWT.Move, l);				
			}
			list = col.getListeners(SWT.Resize);
			for (Listener l : list) {
				col.removeListener(SWT.Resize, l);				
			}
		}
	}	
	
	@SuppressWarnings("unchecked")
	protected final void addTableColumnListeners(ColumnViewer view, Enum columnsKey, Enum widthsKey, Map cmap) {
		TableViewWrapper wrap = (TableViewWrapper)view;
		for (int i = 0; i < wrap.getTable().getColumnCount(); ++i) {
			TableColumn col = wrap.getTable().getColumn(i);
			col.addListener(SWT.Move, new TableColumnResizeSaver(this, view, columnsKey, widthsKey, cmap));
			col.addListener(SWT.Resize, new TableColumnMoveSaver(this, view, columnsKey, widthsKey, cmap));
		}
	}
	
	protected static void removeTableColumnListeners(ColumnViewer view) {
		TableViewWrapper wrap = (TableViewWrapper)view;
		for (int i = 0; i < wrap.getTable().getColumnCount(); ++i) {
			TableColumn col = wrap.getTable().getColumn(i);
			Listener [] list = col.getListeners(SWT.Move);
			for (Listener l : list) {
				col.removeListener(SWT.Move, l);				
			}
			list = col.getListeners(SWT.Resize);
			for (Listener l : list) {
				col.removeListener(SWT.Resize, l);				
			}
		}
	}	
	
	/**
	 * Applies the stored sort only when a sort column key is stored, findColumn resolves it and
	 * sortModels has a model for that definition; otherwise the current order stays. The stored
	 * direction must be a SortDirection constant name, since valueOf throws on any other string
	 * and on null.
	 */
	protected final void restoreSortState() {
		NamedValue sortMeta = settings.getValue(getSortColumnKey());
		SortableTableComparator model = null;
		if (sortMeta.value != null && 
				(model = (SortableTableComparator)sortModels.get(findColumn((String)sortMeta.value))) != null) {
			model.applySortDirection(model, SortDirection.valueOf((String)settings.getValue(getSortDirectionKey()).value));
		}
	}
	
	/**
	 * The sort of one table of a view with two tables: the sort models of the table's own columns
	 * set this table's header indicator and comparator only, and its sort is stored and restored
	 * under its own keys.
	 */
	protected final class TableSort implements Controller {
		/**
		 * Maps this table's ColumnDefinitions to their sort models, this table's counterpart of
		 * sortModels.
		 */
		protected final Map models;
		private final ColumnViewer viewer;
		private final Enum columnKey;
		private final Enum directionKey;

		protected TableSort(ColumnViewer viewer, Map models, Enum columnKey, Enum directionKey) {
			this.viewer = viewer;
			this.models = models;
			this.columnKey = columnKey;
			this.directionKey = directionKey;
		}

		/**
		 * A null column clears the header sort indicator; any control that is not a Table is cast
		 * to Tree.
		 */
		public void setSortColumn(ColumnItem column) {
			Item item = column == null ? null : column.getColumn();
			if (viewer.getControl() instanceof Table) {
				((Table) viewer.getControl()).setSortColumn((TableColumn) item);
			} else {
				((Tree) viewer.getControl()).setSortColumn((TreeColumn) item);
			}
		}

		public void setSortDirection(int direction) {
			if (viewer.getControl() instanceof Table) {
				((Table) viewer.getControl()).setSortDirection(direction);
			} else {
				((Tree) viewer.getControl()).setSortDirection(direction);
			}
		}

		public void refresh() {
			viewer.refresh();
		}

		public void setComparator(ViewerComparator comparator) {
			viewer.setComparator(comparator);
		}

		public void redraw() {
			viewer.getControl().redraw();
		}

		/**
		 * As saveSortState of the view, for the comparator of this table.
		 */
		public void saveSortState() {
			SortableTableComparator model = (SortableTableComparator) viewer.getComparator();
			// Unlike the view's saveSortState, this reads the viewer's current comparator rather
			// than getSortColumn; no comparator, or a direction of NONE, removes both keys so no
			// sort is restored later.
			if (model != null && model.getSortDirection() != SortDirection.NONE) {
				settings.setValue(columnKey, model.getColumn().getKey());
				settings.setValue(directionKey, model.getSortDirection().name());
			} else {
				settings.removeValue(columnKey);
				settings.removeValue(directionKey);
			}
		}

		/**
		 * As restoreSortState of the view, from this table's keys and sort models.
		 */
		public void restoreSortState() {
			NamedValue sortMeta = settings.getValue(columnKey);
			SortableTableComparator model = null;
			if (sortMeta.value != null
					&& (model = (SortableTableComparator) models.get(findColumn((String) sortMeta.value))) != null) {
				model.applySortDirection(model, SortDirection.valueOf((String) settings.getValue(directionKey).value));
			}
		}
	}

	/**
	 * Realm.runWithDefault makes a realm for the default display the default realm while
	 * ColumnBinder runs, so observables created in that run without an explicit realm use it.
	 */
	protected final void loadDataAsync(ColumnViewer treeView, TableLabelProvider dataSource, 
			BindingSource rowSource, Renderer renderer, Object model, Class rowType, String [] propertyNames) {
		
		Realm.runWithDefault(DisplayDispatcher.forDisplay(Display.getDefault()), 
			new ColumnBinder(this, treeView, rowSource, renderer, rowType, propertyNames, dataSource, model));
				
	}

	protected static ITableLabelProvider createSource(TableLabelProvider dataSource, IObservableMap [] colMeta) {
		return new ColorizedLabelProvider(dataSource, colMeta);
	}
	
	@SuppressWarnings("unchecked")
	protected final void saveColumns(ColumnViewer view, Enum columnsKey, Enum widthsKey, Map cmap) {
		Integer [] sv = (Integer [])settings.getValue(widthsKey).value;
		int [] indexes = getColumnIndices(view);
		Integer [] widths = new Integer [indexes.length];
		String [] keys = new String [indexes.length];
		int pos = 0;
		for (int idx : indexes) {
			keys[pos] = ((ColumnDefinition)cmap.get(idx)).getKey();
			widths[pos] = getColumnWidth(view, idx);
			// keep the stored width for columns that report a zero width
			if (widths[pos] == 0 && pos < sv.length)
				widths[pos] = sv[pos];
			++pos;
		}
		settings.setValue(columnsKey, keys);
		settings.setValue(widthsKey, widths);
		logger.debug("{}: {} - saving columns: {}", new Object [] { settings.getSettingsName(), settings.getName(), Strings.join(keys) });
		logger.debug("{}: {} - saving widths:  {}", new Object [] { settings.getSettingsName(), settings.getName(), Strings.join(widths) });
	}
	
	@SuppressWarnings("unchecked")
	protected final List getColumnList(ColumnViewer treeView, Map cmap) {
		List ret = new ArrayList();
		for (int idx : (int [])getColumnIndices(treeView)) {
			ret.add((ColumnDefinition)cmap.get(idx));
		}
		return ret;
	}
	
	@SuppressWarnings("unchecked")
	public final void saveSortState() {
		ColumnDefinition col = getSortColumn();
		if (col != null && sortModels.get(col) != null) {
			SortableTableComparator model = (SortableTableComparator)sortModels.get(col);
			settings.setValue(getSortColumnKey(), model.getColumn().getKey());
			settings.setValue(getSortDirectionKey(), model.getSortDirection().name());
		} else {
			settings.removeValue(getSortColumnKey());
			settings.removeValue(getSortDirectionKey());
		}
	}
	
	/**
	 * The ColumnDefinition is attached as the column's data so code holding only the widget can
	 * recover it, and the column is made moveable so the user can reorder it.
	 */
	public static TreeViewColumn createTreeColumn(ColumnViewer tview, ColumnDefinition cd, int width) {
		TreeViewColumn treeColumn = new TreeViewColumn((TreeViewWrapper)tview, cd.getAlignment(), (byte) 0);
		treeColumn.getColumn().setText(cd.getLabel());
		treeColumn.getColumn().setWidth(width);
		treeColumn.getColumn().setToolTipText(cd.getTooltip());
		treeColumn.getColumn().setMoveable(true);
		treeColumn.getColumn().setData(cd);
		return treeColumn;
	}
	
	public static TableViewColumn createTableColumn(ColumnViewer tview, ColumnDefinition cd, int width) {
		TableViewColumn treeColumn = new TableViewColumn((TableViewWrapper)tview, cd.getAlignment(), (byte) 0);
		treeColumn.getColumn().setText(cd.getLabel());
		treeColumn.getColumn().setWidth(width);
		treeColumn.getColumn().setToolTipText(cd.getTooltip());
		treeColumn.getColumn().setMoveable(true);
		treeColumn.getColumn().setData(cd);
		return treeColumn;
	}
	
	/**
	 * The QuProvider menu is built only when qup is given and the Configure Columns item is added
	 * only when selListener is given; the MenuDetect listener gets both menus, with qumenu
	 * possibly null.
	 */
	protected final void addColumnMenu(ColumnViewer view, QuProvider qup, Menu menu, SelectionListener selListener) {
		Menu qumenu = null;
		if (qup != null)
			qumenu = qup.getMenuBuilder().createMenu(view.getControl());
		if (selListener != null) {
			MenuItem configColumnsItem = new MenuItem(menu, SWT.PUSH);
			configColumnsItem.setText("Configure Columns...");
			configColumnsItem.setImage(AppImages.getImage("columnConfigIcon"));
			configColumnsItem.addSelectionListener(selListener);
		}

		view.getControl().addListener(SWT.MenuDetect, new ContextMenuListener(this, view, qup, selListener, menu, qumenu));
	}
	
	@SuppressWarnings("unchecked")
	public List getRowsFor(PortfolioViewType pvt) {
		List cols = new ArrayList();
		switch (pvt) {
		case PRICES:
		case PRICES_FUNDS:
		case TRANSACTIONS:
		case TRANSACTIONS_IMPORTS:
		case TOP_LEVEL_PORTFOLIOS:
		case FUNDAMENTALS: {
			cols = getColumnList(view, columnMap);
			break;
		}
		default:
			break;
		}
		return cols;
	}
	
	protected abstract void writeExport(ExportWriter ew, ColumnViewer view, RowFormatter rowFormatter, List cols);
	
	@SuppressWarnings("unchecked")
	public final void export(Writer out, CsvOptionsBase options, PortfolioViewType pvt, TableLabelProvider dataSource) {
		List cols = getRowsFor(pvt);
		ExportWriter ew = new ExportWriter(out, options);
		RowFormatter rowFormatter = new RowFormatter(dataSource);
		ew.writeHeaders(new NameFormatter(), cols);
		writeExport(ew, view, rowFormatter, cols);
	}
	
	protected static Listener createColumnWidthListener(Map columnMap) {
		return new ColumnWidthListener(columnMap);
	}
	
	protected static Listener createCueImagePainter(Map treeMap) {
		return new CueImagePainter(treeMap);
	}
	
}

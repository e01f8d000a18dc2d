/*
 * Supplies the hooks that let the shared column table base class drive the transaction history
 * table. It wraps the table widget registered under PF_HISTORY_TREE, resolves columns through
 * TransactionColumn, and takes its rows from the controller's observable transaction history. A
 * single SortState serves as both row source and renderer source. initCommands and initListeners
 * create the drag handler and the selection listener, and clearCaches later disposes and
 * unregisters them. Sort column, sort direction and export all read straight from the underlying
 * SWT table.
 */
package com.portfolio;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * Transaction history table model based produces a sortable table with certain transaction attributes
 * and data
 */
public class HistoryTreeView extends ColumnTableView {
	/**
	 * Fourteen column definitions returned as the row set for TRANSACTIONS_IMPORTS; the list is
	 * static, so every instance shares it.
	 */
	private static List importTypes;
	/**
	 * Returned by createRowSource, and its state also supplies the renderer in createRenderer, so
	 * rows and rendering share one sort state.
	 */
	private SortState columnState = new SortState((byte) 0);

	static {
		// The order of these adds is the order in which getRowsFor hands the import columns out.
		importTypes = new ArrayList();
		importTypes.add(TransactionColumn.dateColumn);
		importTypes.add(TransactionColumn.typeColumn);
		importTypes.add(TransactionColumn.securityColumn);
		importTypes.add(TransactionColumn.sharesColumn);
		importTypes.add(TransactionColumn.priceColumn);
		importTypes.add(TransactionColumn.costsColumn);
		importTypes.add(TransactionColumn.amountColumn);
		importTypes.add(TransactionColumn.distributionColumn);
		importTypes.add(TransactionColumn.sharesAffectedColumn);
		importTypes.add(TransactionColumn.currencyColumn);
		importTypes.add(TransactionColumn.rateColumn);
		importTypes.add(TransactionColumn.commentColumn);
		importTypes.add(TransactionColumn.cashAffectedColumn);
		importTypes.add(TransactionColumn.nameColumn);
	}

	/** Listeners */
	TableSelectionListener selectionListener;
	/**
	 * Created in initCommands and disposed in clearCaches, which dereferences it, so clearCaches
	 * expects initCommands to have run.
	 */
	private TableDragHandler historyController;

	/**
	 * Constructs table view and initializes custom data attributes
	 * @param settings TransactionsController
	 */
	public HistoryTreeView(SortableModel settings) {
		super(settings);
	}

	@Override
	public final void clearCaches() {
		removeTableColumnListeners(this.view);
		// Always disposes column 0 and re-reads the array, because disposing a column shifts the
		// rest down; the loop ends once no columns remain.
		while (((TableViewWrapper) view).getControl().getColumns().length > 0) {
			((TableViewWrapper) view).getControl().getColumns()[0].dispose();
		}
		((TableViewWrapper) view).getControl().removeMouseListener(selectionListener);
		((TableViewWrapper) view).getControl().removeSelectionListener(selectionListener);
		view.getControl().setMenu(null);
		// The drag handler and the listeners are released before the base class clears its own
		// caches.
		historyController.dispose();
		super.clearCaches();
	}

	/**
	 * Fires message to reselect previous table data row 
	 */
	public final void reselect() {
		// Re-applies the viewer's current selection with the reveal flag set to true.
		view.setSelection(view.getSelection(), true);
	}
	
	@Override
	protected final ColumnViewer createView() {
		// settings must be a PortfolioController whose widget registry holds a Table under
		// PF_HISTORY_TREE; the cast fails otherwise.
		return new TableViewWrapper((Table) ((WidgetRegistry) ((PortfolioController) settings).getWidgetRegistry()).getWidget(PreferenceIds.PF_HISTORY_TREE, Table.class));
	}
	
	@Override
	protected final ColumnItem createColumn(ColumnViewer v, ColumnDefinition cd, int idx) {
		TableViewColumn tableColumn = createTableColumn(v, cd, idx);
		// Only visible columns get a transaction edit handler; hidden columns are created without
		// one.
		if (cd.isVisible()) {
			tableColumn.setEditHandler(new TransactionEditHandler((PortfolioController) settings, v, cd));
		}
		return tableColumn;
	}
	
	protected final void restoreColumns() {
		// Registers column listeners that use the same name and width preference keys that
		// ColumnConfigListener passes to the dialog.
		addTableColumnListeners(view, PrefKey.PF_HISTORY_COLUMN_NAMES, PrefKey.PF_HISTORY_COLUMN_WIDTHS, columnMap);
	}
	
	@Override
	public final ColumnDefinition findColumn(String name) {
		return TransactionColumn.getByName(name);
	}

	/**
	 * Static twin of findColumn for callers that have no view instance.
	 */
	public static ColumnDefinition lookupType(String columnName) {
		return TransactionColumn.getByName(columnName);
	}
	
	@Override
	protected final BindingSource createRowSource() {
		return columnState;
	}
	
	@Override
	protected final Renderer createRenderer() {
		return columnState.state.renderer;
	}
	
	@Override
	protected final Object createModel() {
		return ((PortfolioController) settings).getTransactionHistory().getObservableTrans();
	}
	
	@Override
	protected final Class getRowType() {
		return PortfolioTransaction3.class;
	}
	
	@Override
	public final String[] getDefaultColumns() {
		return TransactionColumn.getColumnNames();
	}
	
	@Override
	protected final int[] getColumnIndices(ColumnViewer v) {
		// SWT returns the creation indices of the columns in their on-screen order.
		return ((TableViewWrapper) v).getControl().getColumnOrder();
	}
	
	@Override
	protected final int getColumnWidth(ColumnViewer v, int idx) {
		return ((TableViewWrapper) v).getControl().getColumn(idx).getWidth();
	}
	
	@Override
	protected final void bindEvents() {
		// A popup-mode controller is bound to this view's controller, so the column menu enables
		// actions from the history table's selection state.
		PortfolioController2 controller = new PortfolioController2(PanelMode.POPUP);
		controller.setSelectionState((PortfolioController) settings);
		Menu columnMenu = new Menu(view.getControl().getShell(), SWT.POP_UP);
		ColumnConfigListener configListener = new ColumnConfigListener(this);
		addColumnMenu(view, controller, columnMenu, configListener);
	}
	
	@Override
	protected final boolean canMoveColumn(int x, int y, ColumnViewer v) {
		Table table = (Table) v.getControl();
		Display display = Display.getDefault();
		// Maps the display-relative point into table coordinates, so it can be compared with the
		// client area.
		Point testpt = display.map(null, table, new Point(x, y));
		Rectangle clientRect = table.getClientArea();
		// True only inside the header strip at the top of the client area: with clientRect.y 0 and
		// header height 20, y 5 passes and y 20 fails.
		if ((clientRect.y <= testpt.y) && (testpt.y < clientRect.y + table.getHeaderHeight())) {
			return true;
		}
		return false;
	}

	@Override
	protected final void initCommands() {
		historyController = new TableDragHandler((PortfolioController) settings, (TableViewWrapper) view);
	}
	
	@Override
	protected final void initListeners() {
		// One object listens for both mouse and selection events; clearCaches removes both
		// registrations.
		selectionListener = new TableSelectionListener((PortfolioController) settings, (TableViewWrapper) view);
		((TableViewWrapper) view).getControl().addMouseListener(selectionListener);
		((TableViewWrapper) view).getControl().addSelectionListener(selectionListener);
	}
	
	public final void setSortColumn(ColumnItem tc) {
		// A null column clears the sort indicator in the header.
		if (tc == null) {
			((TableViewWrapper) view).getControl().setSortColumn(null);
		} else {
			((TableViewWrapper) view).getControl().setSortColumn(((TableViewColumn) tc).getTableColumn());

		}
	}
	
	public final void setSortDirection(int dir) {
		((TableViewWrapper) view).getControl().setSortDirection(dir);
	}
	
	public final ColumnDefinition getSortColumn() {
		TableViewWrapper wrapper = (TableViewWrapper) view;
		if (wrapper.getControl().getSortColumn() != null) {
			// The sort column's creation index is used as the key into columnMap, so columnMap
			// must be keyed by creation index, not display position.
			int idx = wrapper.getControl().indexOf(wrapper.getControl().getSortColumn());
			return (ColumnDefinition) columnMap.get(idx);
		}
		return null;
	}
	
	@Override
	public final void finishInit() {
		// nothing to do
	}
	
	@Override
	public final List getRowsFor(PortfolioViewType t) {
		// Only the import row set is overridden; every other view type falls through to the base
		// class.
		switch (t) {
		case TRANSACTIONS_IMPORTS:
			return importTypes;
		default:
			return super.getRowsFor(t);
		}
	}
	
	@Override
	protected final void writeExport(ExportWriter w, ColumnViewer v, RowFormatter f, List columns) {
		// Exports the items in the table's current order, so the export follows the on-screen
		// sort; each item's data must be a PortfolioTransaction3.
		for (TableItem t : ((TableViewWrapper) v).getControl().getItems()) {
			w.writeRow(f, columns, (PortfolioTransaction3) t.getData());
		}
	}
	
	@Override
	protected final SortableTableComparator createSortModel(ColumnViewer v, ColumnItem tc, ColumnDefinition cd) {
		return new TransactionColumnComparator((PortfolioController) settings, this, v, tc, cd);
	}	
	
	@Override
	protected final TableLabelProvider createDataSource(Map m, ColumnViewer v) {
		return new TransactionCellFormatter(m);
	}
	
	/**
	 * Sort keys come from PreferenceIds, while the width and column-name keys come from PrefKey.
	 */
	@Override
	public final Enum getSortDirectionKey() {
		return PreferenceIds.PF_HISTORY_SORT_DIRECTION;
	}
	
	@Override
	public final Enum getSortColumnKey() {
		return PreferenceIds.PF_HISTORY_SORT_COLUMN;
	}
	
	@Override
	public final Enum getWidthsSettingKey() {
		return PrefKey.PF_HISTORY_COLUMN_WIDTHS;
	}

	@Override
	public final Enum getColumnsSettingKey() {
		return PrefKey.PF_HISTORY_COLUMN_NAMES;
	}
}

/*
 * Connects one portfolio's positions to its prices and fundamentals trees by answering the
 * DualTreeController hooks: preference keys for sorting and columns, the widgets from the
 * controller's registry, label providers, float cell editors, and the portfolio's observable items
 * as the input of both trees. addTreeListeners and removeTreeListeners work as a pair: the first
 * creates one PortfolioTreeEditor per tree and the drag and drop handler, and the second detaches
 * and drops them. Both trees share one sort direction but show only one sort indicator. selectItem
 * works only while the editors exist.
 */
package com.portfolio;

import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Tree;

/**
 * The positions of one portfolio, in its prices and fundamentals trees. Quantity, exchange rate,
 * price and cost basis are edited in place; rows are dragged and dropped within the prices tree;
 * multi-lot groups open and close in both trees together.
 */
public final class PricesTree extends DualTreeController {

	/**
	 * The portfolio's controller: the source of the widgets, of the portfolio model and of the
	 * popup menus' selection state.
	 */
	private final PortfolioController controller;
	/**
	 * Set by addTreeListeners and cleared by removeTreeListeners; null means the listeners are not
	 * attached.
	 */
	private PortfolioTreeEditor pricesEditor;
	private PortfolioTreeEditor fundsEditor;
	private TreeDragDropHandler dragDrop;

	public PricesTree(PortfolioController controller) {
		super(controller);
		this.controller = controller;
	}

	public static void noOp() {
	}

	@Override
	public ColumnDefinition findColumn(String key) {
		return PositionColumn.getColumn(key);
	}

	@Override
	public Enum getSortDirectionKey() {
		return PreferenceIds.PF_PRICES_SORT_DIRECTION;
	}

	@Override
	public Enum getSortColumnKey() {
		return PreferenceIds.PF_PRICES_SORT_COLUMN;
	}

	/**
	 * The …Setting sort keys belong to the fundamentals tree, while the …Key ones above belong to
	 * the prices tree.
	 */
	@Override
	public Enum getSortDirectionSetting() {
		return PreferenceIds.PF_FUNDAMENTALS_SORT_DIRECTION;
	}

	@Override
	public Enum getSortColumnSetting() {
		return PreferenceIds.PF_FUNDAMENTALS_SORT_COLUMN;
	}

	@Override
	public Enum getPricesColumnNamesKey() {
		return PrefKey.PF_PRICES_COLUMN_NAMES;
	}

	@Override
	public Enum getPricesColumnWidthsKey() {
		return PrefKey.PF_PRICES_COLUMN_WIDTHS;
	}

	@Override
	public Enum getFundamentalsColumnNamesKey() {
		return PrefKey.PF_FUNDAMENTALS_COLUMN_NAMES;
	}

	@Override
	public Enum getFundamentalsColumnWidthsKey() {
		return PrefKey.PF_FUNDAMENTALS_COLUMN_WIDTHS;
	}

	/**
	 * The …Setting column keys return the same PrefKey values as the matching …Key methods.
	 */
	@Override
	public Enum getPricesNamesSetting() {
		return PrefKey.PF_PRICES_COLUMN_NAMES;
	}

	@Override
	public Enum getPricesWidthsSetting() {
		return PrefKey.PF_PRICES_COLUMN_WIDTHS;
	}

	@Override
	public Enum getFundamentalsNamesSetting() {
		return PrefKey.PF_FUNDAMENTALS_COLUMN_NAMES;
	}

	@Override
	public Enum getFundamentalsWidthsSetting() {
		return PrefKey.PF_FUNDAMENTALS_COLUMN_WIDTHS;
	}

	@Override
	protected TableLabelProvider createPricesLabelProvider(Map columns, ColumnViewer viewer) {
		// Both trees use the same label provider class over the column map they are given.
		return new PortfolioLabelProvider(columns);
	}

	@Override
	protected TableLabelProvider createFundsLabelProvider(Map columns, ColumnViewer viewer) {
		return new PortfolioLabelProvider(columns);
	}

	@Override
	protected Tree getPricesTree() {
		// The trees are fetched from the controller's widget registry by the same preference ids
		// PortfolioContext uses when it builds them.
		return controller.getWidgetRegistry().getWidget(PreferenceIds.PF_PRICES_TREE, Tree.class);
	}

	@Override
	protected Tree getFundsTree() {
		return controller.getWidgetRegistry().getWidget(PreferenceIds.PF_FUNDAMENTALS_TREE, Tree.class);
	}

	@Override
	protected ColumnItem createColumn(ColumnViewer viewer, ColumnDefinition column, int width) {
		return createTreeColumn(viewer, column, width);
	}

	@Override
	protected PropertyCellEditor createCellEditor(ColumnViewer viewer, ColumnItem item, ColumnDefinition column) {
		// Every edited cell, whatever the tree or column, gets a float editor bound to the
		// controller.
		return new FloatPropertyCellEditor(controller, viewer, column);
	}

	/**
	 * Both trees show the portfolio's positions.
	 */
	@Override
	protected BindingSource getPricesModel() {
		return controller.getPortfolio();
	}

	@Override
	protected Renderer getPricesItems() {
		// Both trees take the portfolio's same observable item list as their items and their
		// input.
		return controller.getPortfolio().getObservableItems();
	}

	@Override
	protected Object getPricesInput() {
		return controller.getPortfolio().getObservableItems();
	}

	@Override
	protected BindingSource getFundsModel() {
		return controller.getPortfolio();
	}

	@Override
	protected Renderer getFundsItems() {
		return controller.getPortfolio().getObservableItems();
	}

	@Override
	protected Object getFundsInput() {
		return controller.getPortfolio().getObservableItems();
	}

	/**
	 * Each tree gets its own editor for clicks, selections and opening groups; each is the other's
	 * parent, so a group opens in both trees.
	 */
	@Override
	protected void addTreeListeners(ColumnViewer prices, ColumnViewer funds) {
		pricesEditor = new PortfolioTreeEditor(controller, (TreeViewWrapper) prices);
		fundsEditor = new PortfolioTreeEditor(controller, (TreeViewWrapper) funds);
		listen((TreeViewWrapper) prices, pricesEditor);
		listen((TreeViewWrapper) funds, fundsEditor);
		pricesEditor.setParentEditor(fundsEditor);
		fundsEditor.setParentEditor(pricesEditor);
		// Drag and drop is set up on the prices tree only.
		dragDrop = new TreeDragDropHandler(controller, (TreeViewWrapper) prices);
	}

	private static void listen(TreeViewWrapper viewer, PortfolioTreeEditor editor) {
		viewer.getTree().addMouseListener(editor);
		viewer.getTree().addSelectionListener(editor);
		viewer.addRowListener(editor);
	}

	@Override
	protected void removeTreeListeners(ColumnViewer prices, ColumnViewer funds) {
		// Without an earlier addTreeListeners, or on a second call, there is nothing to detach.
		if (pricesEditor == null) {
			return;
		}
		unlisten((TreeViewWrapper) prices, pricesEditor);
		unlisten((TreeViewWrapper) funds, fundsEditor);
		dragDrop.dispose();
		// Clearing the editors marks the listeners as detached and makes selectItem do nothing.
		pricesEditor = null;
		fundsEditor = null;
	}

	private static void unlisten(TreeViewWrapper viewer, PortfolioTreeEditor editor) {
		viewer.getTree().removeMouseListener(editor);
		viewer.getTree().removeSelectionListener(editor);
		viewer.removeRowListener(editor);
	}

	@Override
	protected void handleSelectedItem(PortfolioPosition position) {
	}

	/**
	 * The portfolio menu and "Configure Columns..." for the tree's own columns.
	 */
	@Override
	protected void createContextMenus(ColumnViewer prices, ColumnViewer funds) {
		// Each tree gets its own popup with the portfolio actions and a column item whose listener
		// carries that tree's name and width keys and its view type.
		addColumnMenu(prices, popupMenu(), new Menu(prices.getControl().getShell(), SWT.POP_UP),
				new ColumnsListener(prices, PrefKey.PF_PRICES_COLUMN_NAMES, PrefKey.PF_PRICES_COLUMN_WIDTHS, PortfolioViewType.PRICES));
		addColumnMenu(funds, popupMenu(), new Menu(funds.getControl().getShell(), SWT.POP_UP),
				new ColumnsListener(funds, PrefKey.PF_FUNDAMENTALS_COLUMN_NAMES, PrefKey.PF_FUNDAMENTALS_COLUMN_WIDTHS, PortfolioViewType.FUNDAMENTALS));
	}

	private PortfolioController2 popupMenu() {
		// A new menu is built on each call, so the two trees never share one; it takes its
		// selection state from the controller.
		PortfolioController2 menu = new PortfolioController2(PanelMode.POPUP);
		menu.setSelectionState(controller);
		return menu;
	}

	/**
	 * Opens the column dialog for one of the trees.
	 */
	static final class ColumnsListener extends SelectionAdapter {
		private final ColumnViewer viewer;
		private final PrefKey names;
		private final PrefKey widths;
		private final PortfolioViewType type;

		ColumnsListener(ColumnViewer viewer, PrefKey names, PrefKey widths, PortfolioViewType type) {
			this.viewer = viewer;
			this.names = names;
			this.widths = widths;
			this.type = type;
		}

		@Override
		public void widgetSelected(SelectionEvent e) {
			// The dialog gets this tree's own column keys and view type, so each tree's columns
			// are configured separately.
			PlatformUtil.configureColumns(viewer.getControl().getShell(), names, widths, WatchlistType.PORTFOLIO, type, viewer);
		}
	}

	@Override
	protected void configureViewers(ColumnViewer prices, ColumnViewer funds) {
	}

	/**
	 * The column order and widths are tracked from the start.
	 */
	@Override
	protected void onViewsCreated() {
		restoreColumns();
	}

	/** Both trees share one sort direction. */
	@Override
	protected void setSortDirection(ColumnViewer prices, ColumnViewer funds, int direction) {
		((TreeViewWrapper) prices).getTree().setSortDirection(direction);
		((TreeViewWrapper) funds).getTree().setSortDirection(direction);
	}

	/**
	 * Only the tree that owns the column shows the sort indicator; null clears both.
	 */
	@Override
	protected void setSortColumn(ColumnViewer prices, ColumnViewer funds, ColumnItem column) {
		Tree pricesTree = ((TreeViewWrapper) prices).getTree();
		Tree fundsTree = ((TreeViewWrapper) funds).getTree();
		// The owning tree is found by comparing the column's parent with the prices tree; any
		// other parent counts as the fundamentals tree.
		if (column == null) {
			pricesTree.setSortColumn(null);
			fundsTree.setSortColumn(null);
		} else if (((TreeViewColumn) column).getColumn().getParent() == pricesTree) {
			pricesTree.setSortColumn(((TreeViewColumn) column).getColumn());
			fundsTree.setSortColumn(null);
		} else {
			pricesTree.setSortColumn(null);
			fundsTree.setSortColumn(((TreeViewColumn) column).getColumn());
		}
	}

	@Override
	protected WatchlistType getViewType() {
		return WatchlistType.PORTFOLIO;
	}

	/**
	 * Selects the position's row in the prices tree; null clears the selection.
	 */
	public void selectItem(PortfolioPosition position) {
		// Before addTreeListeners or after removeTreeListeners the call does nothing.
		if (pricesEditor != null) {
			pricesEditor.selectRow(position);
		}
	}

	/**
	 * Both trees are expanded, so their groups stay open together, as the linked editors keep
	 * them.
	 */
	public void expandAll() {
		((TreeViewWrapper) pricesViewer).expandAll();
		((TreeViewWrapper) fundsViewer).expandAll();
	}
}

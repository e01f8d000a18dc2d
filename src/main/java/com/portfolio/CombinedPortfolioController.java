/*
 * Configures the combined portfolio view by filling in the hooks of DualTreeController. In this
 * view a prices tree and a fundamentals tree sit side by side, both drawing from the same combined
 * model's observable items through the same label provider, so every row appears in each tree.
 * addTreeListeners creates one PortfolioTreeEditor2 per tree and links the two as partners, so
 * that selecting, inserting or removing a row in one tree is mirrored in the other.
 * removeTreeListeners detaches those same instances, so it relies on addTreeListeners having run
 * first.
 */
package com.portfolio;

import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Tree;

public final class CombinedPortfolioController extends DualTreeController {

    /**
     * Listener for each tree, kept so that removeTreeListeners can detach exactly the instances
     * that addTreeListeners attached.
     */
    private PortfolioTreeEditor2 pricesTreeListener;
    private PortfolioTreeEditor2 fundsTreeListener;
    private PortfolioEventHandlers pricesMenuManager;
    private PortfolioEventHandlers fundsMenuManager;

    public CombinedPortfolioController(PortfolioController3 portfolioController) {
        super(portfolioController);
    }

    /**
     * Column lookup by name goes through PositionColumn, so both trees share one set of column
     * definitions.
     */
    @Override
    public final ColumnDefinition findColumn(String columnName) {
        return PositionColumn.getColumn(columnName);
    }

    @Override
    public final PreferenceIds getSortDirectionKey() {
        return PreferenceIds.TOPLVL_PF_COMBINED_SORT_DIRECTION;
    }

    @Override
    public final PreferenceIds getSortColumnKey() {
        return PreferenceIds.TOPLVL_PF_COMBINED_SORT_COLUMN;
    }

    /**
     * These four column keys return the same constants as the Setting accessors further down; a
     * change to one set needs the same change to the other.
     */
    @Override
    public final PrefKey getFundamentalsColumnNamesKey() {
        return PrefKey.TOPLVL_PF_COMBINED_FUNDAMENTALS_COLUMN_NAMES;
    }

    @Override
    public final PrefKey getFundamentalsColumnWidthsKey() {
        return PrefKey.TOPLVL_PF_COMBINED_FUNDAMENTALS_COLUMN_WIDTHS;
    }

    @Override
    public final PrefKey getPricesColumnNamesKey() {
        return PrefKey.TOPLVL_PF_COMBINED_PRICES_COLUMN_NAMES;
    }

    @Override
    public final PrefKey getPricesColumnWidthsKey() {
        return PrefKey.TOPLVL_PF_COMBINED_PRICES_COLUMN_WIDTHS;
    }

    /**
     * Both trees use SecondaryPercentageColumnProvider, so the portfolio-percentage column shows
     * each row's share of its secondary parent; the viewer argument is not used.
     */
    @Override
    protected final TableLabelProvider createPricesLabelProvider(Map backgrounds, ColumnViewer viewer) {
        return new SecondaryPercentageColumnProvider(backgrounds);
    }

    @Override
    protected final TableLabelProvider createFundsLabelProvider(Map backgrounds, ColumnViewer viewer) {
        return new SecondaryPercentageColumnProvider(backgrounds);
    }

    @Override
    protected final Tree getPricesTree() {
        // Each tree is fetched by its id from the owner's holdings; the casts assume owner is a
        // PortfolioController3 and that the widgets registered under these ids are Trees.
        return (Tree) ((PortfolioController3) this.owner).getHoldings()
                .getWidget(PreferenceIds.TOPLVL_PF_COMBINED_PRICES_TREE);
    }

    @Override
    protected final Tree getFundsTree() {
        return (Tree) ((PortfolioController3) this.owner).getHoldings()
                .getWidget(PreferenceIds.TOPLVL_PF_COMBINED_FUNDS_TREE);
    }

    @Override
    protected final ColumnItem createColumn(ColumnViewer viewer, ColumnDefinition column, int columnNumber) {
        return createTreeColumn(viewer, column, columnNumber);
    }

    @Override
    protected final PositionCellEditor createCellEditor(ColumnViewer viewer,
            ColumnItem item, ColumnDefinition column) {
        return new PositionCellEditor(((PortfolioController3) this.owner).getCombinedModel(), this, viewer, item, column);
    }

    @Override
    public final void activateView() {
        super.activateView();
    }

    @Override
    public final void deactivateView() {
        super.deactivateView();
    }

    @Override
    protected final BindingSource getPricesModel() {
        // All the prices and funds accessors return the combined model or its observable items, so
        // both trees show the same rows.
        return ((PortfolioController3) owner).getCombinedModel();
    }

    @Override
    protected final Renderer getPricesItems() {
        return ((PortfolioController3) owner).getCombinedModel().getObservableItems();
    }

    @Override
    protected final Object getPricesInput() {
        return ((PortfolioController3) owner).getCombinedModel().getObservableItems();
    }

    @Override
    protected final BindingSource getFundsModel() {
        return ((PortfolioController3) owner).getCombinedModel();
    }

    @Override
    protected final Renderer getFundsItems() {
        return ((PortfolioController3) owner).getCombinedModel().getObservableItems();
    }

    @Override
    protected final Object getFundsInput() {
        return ((PortfolioController3) owner).getCombinedModel().getObservableItems();
    }

    @Override
    protected final void addTreeListeners(ColumnViewer pricesViewer, ColumnViewer fundsViewer) {
        // Each listener is attached as a mouse, selection and row listener on its own tree; the
        // casts require both viewers to be TreeViewWrapper instances.
        this.pricesTreeListener = new PortfolioTreeEditor2((PortfolioController3) this.owner, (TreeViewWrapper) pricesViewer);
        ((TreeViewWrapper) pricesViewer).getViewerControl().addMouseListener(this.pricesTreeListener);
        ((TreeViewWrapper) pricesViewer).getViewerControl().addSelectionListener(this.pricesTreeListener);
        ((TreeViewWrapper) pricesViewer).addRowListener(this.pricesTreeListener);

        this.fundsTreeListener = new PortfolioTreeEditor2((PortfolioController3) this.owner, (TreeViewWrapper) fundsViewer);
        ((TreeViewWrapper) fundsViewer).getViewerControl().addMouseListener(this.fundsTreeListener);
        ((TreeViewWrapper) fundsViewer).getViewerControl().addSelectionListener(this.fundsTreeListener);
        ((TreeViewWrapper) fundsViewer).addRowListener(this.fundsTreeListener);

        // Linking both ways lets each listener push selections, inserts and removals to the other
        // tree. It must happen before any event arrives, because the listeners dereference their
        // partner without a check.
        this.pricesTreeListener.setPartner(this.fundsTreeListener);
        this.fundsTreeListener.setPartner(this.pricesTreeListener);
    }

    /**
     * Detaches the stored listeners in the same three ways they were attached, so it depends on
     * the fields set by addTreeListeners.
     */
    @Override
    protected final void removeTreeListeners(ColumnViewer pricesViewer, ColumnViewer fundsViewer) {
        ((TreeViewWrapper) pricesViewer).getViewerControl().removeMouseListener(this.pricesTreeListener);
        ((TreeViewWrapper) pricesViewer).getViewerControl().removeSelectionListener(this.pricesTreeListener);
        ((TreeViewWrapper) pricesViewer).removeRowListener(this.pricesTreeListener);

        ((TreeViewWrapper) fundsViewer).getViewerControl().removeMouseListener(this.fundsTreeListener);
        ((TreeViewWrapper) fundsViewer).getViewerControl().removeSelectionListener(this.fundsTreeListener);
        ((TreeViewWrapper) fundsViewer).removeRowListener(this.fundsTreeListener);
    }

    @Override
    protected final void handleSelectedItem(PortfolioPosition selectedEntity) {
    }

    @Override
    protected final void createContextMenus(ColumnViewer pricesViewer, ColumnViewer fundsViewer) {
        // Each tree gets its own popup menu, event-handler object and column action bound to that
        // viewer, so the column dialog opened from a menu edits that tree's columns.
        this.pricesMenuManager = new PortfolioEventHandlers((PortfolioController3) this.owner);
        Menu menu = new Menu(pricesViewer.getViewerControl().getShell(), SWT.POP_UP);

        CombinedPricesColumnsAction pricesAction = new CombinedPricesColumnsAction(pricesViewer);
        addColumnMenu(pricesViewer, this.pricesMenuManager, menu, pricesAction);

        this.fundsMenuManager = new PortfolioEventHandlers((PortfolioController3) this.owner);

        Menu fundsMenu = new Menu(fundsViewer.getViewerControl().getShell(), SWT.POP_UP);

        CombinedFundsColumnsAction fundsAction = new CombinedFundsColumnsAction(fundsViewer);
        addColumnMenu(fundsViewer, this.fundsMenuManager, fundsMenu, fundsAction);
    }

    @Override
    protected final void configureViewers(ColumnViewer pricesViewer, ColumnViewer fundsViewer) {
        //Do Nothing.
    }

    @Override
    protected final void onViewsCreated() {
        //Do Nothing.
    }

    /**
     * The same direction goes to both trees so their sort indicators agree.
     */
    @Override
    protected final void setSortDirection(ColumnViewer pricesViewer, ColumnViewer fundsViewer, int direction) {
        ((TreeViewWrapper) pricesViewer).getViewerControl().setSortDirection(direction);
        ((TreeViewWrapper) fundsViewer).getViewerControl().setSortDirection(direction);
    }

    @Override
    protected final void setSortColumn(ColumnViewer pricesViewer, ColumnViewer fundsViewer, ColumnItem columnItem) {

        // Only the tree that owns the sort column shows it, and the column's parent tree decides
        // which one that is. For example, a column created on the funds tree fails the comparison
        // with the prices control, so the prices tree clears its sort column and the funds tree
        // takes it; a null item clears both.
        if (columnItem == null) {
            ((TreeViewWrapper) pricesViewer).getViewerControl().setSortColumn(null);
            ((TreeViewWrapper) fundsViewer).getViewerControl().setSortColumn(null);
        } else if (((TreeViewColumn) columnItem).getColumn().getParent() == ((TreeViewWrapper) pricesViewer)
                .getViewerControl()) {
            ((TreeViewWrapper) pricesViewer).getViewerControl().setSortColumn(((TreeViewColumn) columnItem).getColumn());
            ((TreeViewWrapper) fundsViewer).getViewerControl().setSortColumn(null);
        } else {
            ((TreeViewWrapper) pricesViewer).getViewerControl().setSortColumn(null);
            ((TreeViewWrapper) fundsViewer).getViewerControl().setSortColumn(((TreeViewColumn) columnItem).getColumn());
        }
    }

    @Override
    protected final WatchlistType getViewType() {
        // Returns the combined-prices type for the controller as a whole, while
        // CombinedFundsColumnsAction uses the combined-funds type for its own dialog.
        return WatchlistType.TOP_LEVEL_PORTFOLIO_COMBINED_PRICES;
    }

    @Override
    public final Enum getFundamentalsWidthsSetting() {
        return PrefKey.TOPLVL_PF_COMBINED_FUNDAMENTALS_COLUMN_WIDTHS;
    }

    @Override
    public final Enum getFundamentalsNamesSetting() {
        return PrefKey.TOPLVL_PF_COMBINED_FUNDAMENTALS_COLUMN_NAMES;
    }

    @Override
    public final Enum getPricesWidthsSetting() {
        return PrefKey.TOPLVL_PF_COMBINED_PRICES_COLUMN_WIDTHS;
    }

    @Override
    public final Enum getPricesNamesSetting() {
        return PrefKey.TOPLVL_PF_COMBINED_PRICES_COLUMN_NAMES;
    }

    @Override
    public final Enum getSortDirectionSetting() {
        return PreferenceIds.TOPLVL_PF_COMBINED_SORT_DIRECTION;
    }

    @Override
    public final Enum getSortColumnSetting() {
        return PreferenceIds.TOPLVL_PF_COMBINED_SORT_COLUMN;
    }
}

/*
 * Coordinates the folder view: a navigation tree of watchlists and portfolios beside a content
 * area with a chart. The constructor reads the chart preferences and publishes the chart
 * controller. build then lays out the view, and init wires the tree listeners, restores sash
 * weights and visibility, and posts a ChartLoader to the display queue, which loads the tree data
 * and sets started. Until started is set, switchTo shows only a loading view. Item controllers are
 * created lazily per tree row and cached in the controllers map, which drives quote start, stop
 * and refresh, deletion and saveAndClose.
 */
package com.portfolio;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.jface.viewers.TreeSelection;

import org.eclipse.jface.viewers.StructuredSelection;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.Window;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.eclipse.core.databinding.observable.Realm;

public class FolderController extends Section {

    /**
     * Package-visible so QuoteStarter and TreeDataLoader can log through it, either directly or
     * via getLogger.
     */
    static final Logger log = LoggerFactory.getLogger(FolderController.class);

    /**
     * The view returned by getView. init restores its left and right sash weights and saveAndClose
     * stores them, and its FV_CONTENT widget is the parent composite for every item controller's
     * view.
     */
    private BrowserPanel weights;
    // controller-related
    PortfolioTreeModel folderModel;
    /**
     * Created in init; supplies the tree viewer and the column names and label provider that
     * TreeDataLoader binds to the model.
     */
    PortfolioTreeContentProvider treeBuilder;
    /**
     * Set in init and reused by createController for every controller build and by TotalsUpdater
     * for the totals bindings, so init must run before either.
     */
    DataBindingContext viewContext;
    /**
     * Built in the constructor so it exists before buildView places its widgets and init adds
     * listeners and series.
     */
    private ChartWidgetController chartController;
    /**
     * Assigned by TreeDataLoader; refreshTree, stopQuotes, onPortfolioCreated and deleteSelected
     * call it, so they expect the tree data to be loaded.
     */
    PortfolioController3 portfolioTopLevelController;
    /**
     * Updated together with selectedNode by switchTo; may be null when the selected row has no
     * controller type.
     */
    private ItemController selectedController;
    /**
     * The row currently carrying the selected flag; switchTo clears the flag on the old row before
     * setting it on the new one.
     */
    private Row selectedNode;
    /**
     * Set to true by TreeDataLoader in a finally block, so it becomes true even when loading
     * failed.
     */
    boolean started = false;
    TreeViewWrapper treeViewer;
    // map of row to controller
    private Map controllers = new HashMap();
    // runs the historical quote cache cleaner once a day
    Timer cacheCleanerTimer;
    /**
     * Null until TreeDataLoader schedules one; cancelCacheCleaner checks for null before
     * cancelling.
     */
    QuoteCacheClearTask cacheCleanerTask;
    Timer ensurerTimer;
    /**
     * Null until TreeDataLoader schedules one; cancelEnsurer uses it as the sign that an ensurer
     * is running.
     */
    HistoricalQuoteEnsurerTask ensurerTask;

    /**
     * Reads the chart range, chart type and tracer type from settings. Each stored string must be
     * the exact name of an enum constant, because valueOf throws IllegalArgumentException
     * otherwise.
     */
    public FolderController(DbSchemaMigrator model) {
        super(model);

        weights = new BrowserPanel();

        // prepare navigation tree model
        folderModel = new PortfolioTreeModel(super.model);
        folderModel.setController(this);

        final NamedValue rangePref = AppUtil.getSetting(PrefKey.CHART_RANGE);
        final TimePeriod range = TimePeriod.valueOf((String) rangePref.value);

        final NamedValue chartTypePref = AppUtil.getSetting(PrefKey.CHART_TYPE);
        final ChartType chartType = ChartType.valueOf((String) chartTypePref.value);

        final NamedValue tracerTypePref = AppUtil.getSetting(PrefKey.CHART_TRACER_TYPE);
        final TracerType tracerType = TracerType.valueOf((String) tracerTypePref.value);

        // Chart Panel
        chartController = new ChartWidgetController(this.model, range, chartType, tracerType);
        // Published under PreferenceIds.CHART_CONTROLLER before any view is built.
        Settings.setValue(PreferenceIds.CHART_CONTROLLER, chartController);

        // Both timers use daemon threads (second argument true), so they do not keep the JVM
        // running; nothing is scheduled on them until TreeDataLoader runs.
        cacheCleanerTimer = new Timer("FolderController-HistoricalQuoteCacheCleaner", true);
        cacheCleanerTask = null;

        ensurerTimer = new Timer("FolderController-HistoricalQuoteEnsurer", true);
        ensurerTask = null;
    }

    public final BrowserPanel getView() {
        return weights;
    }

    public final ChartWidgetController getChartController() {
        return chartController;
    }

    public final ItemController getSelectedController() {
        return selectedController;
    }

    /**
     * Order matters: buildView creates the chart widgets, which init then configures with a
     * listener, series and markers.
     */
    @Override
    public final void build(Composite parent, DataBindingContext viewContext) {
        buildView(parent, viewContext);
        init(viewContext);
        getView();
    }

    @Override
    public final void buildView(Composite parent, DataBindingContext viewContext) {
        // The superclass builds its part first, then the chart is placed into the view's secondary
        // pane.
        super.buildView(parent, viewContext);
        chartController.build(weights.getSecondaryPane(), viewContext);
    }

    /**
     * Sleeps 225 ms to space out per-controller quote work; an interrupt just ends the pause
     * early.
     */
    static void pauseBriefly() {
        try {
            Thread.sleep(225L);
        } catch (InterruptedException e) {
        }
    }

    @Override
    public final void init(DataBindingContext viewContext) {
        this.viewContext = viewContext;

        // The tree viewer comes from the content provider, so every tree-related step below
        // depends on this line.
        treeBuilder = new PortfolioTreeContentProvider(this);
        treeViewer = treeBuilder.getTreeViewer();

        // add the tree selection listener
        Tree tree = treeViewer.getTree();
        // Tree selection events are routed through TreeSelectionHandler, which holds this
        // controller.
        tree.addSelectionListener(new TreeSelectionHandler(tree, this));
        
        // initialize the DnD handler
        new PortfolioTreeDndHandler(this, treeViewer);

        // load the saved weights
        NamedValue namedValue = AppUtil.getSetting(PrefKey.FV_WEIGHTS);
        // The cast assumes the setting holds an Integer array. The check below replaces null, a
        // length other than two, or any non-positive weight with the defaults: for example, {70,
        // 0} or {50} both fall back.
        Integer[] wghts = (Integer[]) namedValue.value;
        // just in case weights are bogus, set to defaults
        if (wghts == null || wghts.length != 2 || wghts[0] <= 0 || wghts[1] <= 0) {
            Integer[] validWghts = (Integer[]) AppDefaults.getSetting(PrefKey.FV_WEIGHTS);
            log.info("Folders - problem with weights from prefs ({}), using defaults.", NamedValue
                    .valueToString(namedValue.value));
            weights.setLeftWeights(validWghts);
        } else {
            weights.setLeftWeights((Integer[]) namedValue.value);
            log.debug("Folders - loading weights:    {}", Strings.join((Object[]) namedValue.value));
        }

        namedValue = AppUtil.getSetting(PrefKey.FV_CONTENT_WEIGHTS);
        weights.setRightWeights((Integer[]) namedValue.value);
        log.debug("Folders - loading cnt weight: {}", Strings.join((Object[]) namedValue.value));

        // attach the navigation context menu to the tree
        ContentPanelSwitcher cf = new ContentPanelSwitcher(this);

        ((Viewer) treeViewer).getControl().setMenu(
                cf.navigator.createMenu(((Viewer) treeViewer).getControl()));

        // When a row is inserted into the tree, FolderSelectionListener selects it.
        treeViewer.addTreeListener(new FolderSelectionListener(this));

        // load view state: tree visible or not...
        NamedValue visible = AppUtil.getSetting(PrefKey.FV_TREE_VISIBLE);
        // setTreeVisible also writes the value back to settings, and the next statement syncs the
        // menu action's check state with it.
        setTreeVisible(((Boolean) visible.value).booleanValue());

        // ... this updates the ShowFolderTreeAction
        ((ShowFolderTreeAction) Settings.getValue(PreferenceIds.UI_MENUACT_SHOW_FOLDERTREE))
                .setChecked(((Boolean) visible.value).booleanValue());

        visible = AppUtil.getSetting(PrefKey.FV_CHART_VISIBLE);
        // setChartVisible also switches the status line between chart area and button and updates
        // the Show Chart action.
        setChartVisible(((Boolean) visible.value).booleanValue());

        // add a ChartListener
        final ChartListener listener = new ChartListener(this);
        chartController.addListener(listener);

        // load indicators
        namedValue = AppUtil.getSetting(PrefKey.CHART_INDICATORS);
        log.debug("Folders - loading indicators: {}", namedValue.value);
        // Indicators are stored as one string; saveAndClose writes it under the same key through
        // IndicatorSerializer.
        chartController.addSeriesFromString((String) namedValue.value);

        // toggles the WLPF marker
        namedValue = AppUtil.getSetting(PrefKey.CHART_MARKER_WLPF);
        log.debug("Folders - loading markers:    {}", namedValue.value);
        chartController.setIndicatorVisible(MarkerKind
                .fromChartMarker(PrefKey.CHART_MARKER_WLPF), ((Boolean) namedValue.value)
                .booleanValue());

        // load the tree data once the UI is up
        final Runnable chartLoader = new ChartLoader(this);

        // asyncExec defers the load until the current UI work finishes, so the window can appear
        // first; ChartLoader then runs on the UI thread under a busy indicator.
        Display.getDefault().asyncExec(chartLoader);
    }

    /**
     * Before started is set, this shows the loading view and changes nothing else. Afterwards it
     * gets or lazily creates the row's controller, shows and activates its view, and persists the
     * row id and type for selectInitial. It then moves the selected flag from the old row to the
     * new one and refreshes both tree items.
     */
    public final void switchTo(TreeItem selectedItem) {

        if (!started) {
            weights.showLoadingView();
            log.debug("Switch complete -> StartComp");
            return;
        }

        // Switch everything to the new controller.
        final Row node = (Row) selectedItem.getData();
        log.debug("Switching to -> " + selectedItem.getText());
        // Returns null for row types that createController does not handle; the view and settings
        // then stay as they are, but the selection still moves.
        final ItemController controller = createController(node);

        // If a controller exists, show its view, activate it and remember the
        // selection.
        if (controller != null) {
            weights.showControl(controller.getView().getControl());
            controller.activate();
            AppUtil.setSetting(PrefKey.FV_SELECTED_ID, node.getId());
            AppUtil.setSetting(PrefKey.FV_SELECTED_TYPE, node.getTypeName());
        }

        // set globals to point at new controller and node
        selectedController = controller;
        // Null on the first switch, when no row has been selected yet.
        if (selectedNode != null) {
            selectedNode.setSelected(false);
            refreshItem(selectedNode);
        }
        selectedNode = node;
        selectedNode.setSelected(true);
        refreshItem(selectedNode);

        log.debug("Switch complete -> " + selectedItem.getText());
    }

    /**
     * Maps the controller back to its row through the controllers map, then to its tree item.
     * Passing false as the reveal argument syncs the viewer's selection without scrolling it into
     * view.
     */
    public final void selectController(ItemController item) {
        final Row node = findNode(item);
        final TreeItem treeItem = findItem(node.getId(), node.getTypeName());
        switchTo(treeItem);
        final StructuredSelection event = new StructuredSelection(treeItem.getData());
        treeViewer.setSelection(event, false);
    }

    /**
     * Stops background work first (both timers and the chart reload), then closes every cached
     * controller. Sash weights and chart settings are persisted only for panes that are visible,
     * so a hidden pane keeps its previously saved values.
     */
    public final void saveAndClose() {
        cancelCacheCleaner();
        cancelEnsurer();

        chartController.stopReloading();
        log.debug("Folders - Canceled chart reload thread.");

        final Iterator it2 = controllers.entrySet().iterator();
        while (it2.hasNext()) {
            final Map.Entry e = (Map.Entry) it2.next();
            ((ItemController) e.getValue()).close();
        }

        // The tree visibility setting is a Boolean and is auto-unboxed here.
        if ((Boolean) AppUtil.getSetting(PrefKey.FV_TREE_VISIBLE).value) {
            // get sash and store the weights
            AppUtil.setSetting(PrefKey.FV_WEIGHTS, weights.getLeftWeights());
            log.debug("Folders - saving weights:    {}", Strings.join(weights
                    .getLeftWeights()));

        }

        if ((Boolean) AppUtil.getSetting(PrefKey.FV_CHART_VISIBLE).value) {
            // persist the chart panel weights
            AppUtil.setSetting(PrefKey.FV_CONTENT_WEIGHTS, weights
                    .getRightWeights());
            log.debug("Folders - saving cntWeights: {}", Strings.join(weights
                    .getRightWeights()));
            
            // persist chart properties
            AppUtil.setSetting(PrefKey.CHART_RANGE, chartController.getRange().name());
            log.debug("Folders - saving chartRange: {}", chartController.getRange());
            AppUtil.setSetting(PrefKey.CHART_TYPE, chartController.getChartType().name());
            log.debug("Folders - saving chartType:  {}", chartController.getChartType());
            AppUtil.setSetting(PrefKey.CHART_TRACER_TYPE, chartController.getTracerType().name());
            log.debug("Folders - saving tracerType: {}", chartController.getTracerType().name());
            // Stored under CHART_INDICATORS, the key init reads back through addSeriesFromString.
            final String seriesString = IndicatorSerializer.serialize(chartController.getSeries());
            AppUtil.setSetting(PrefKey.CHART_INDICATORS, seriesString);
            log.debug("Folders - saving indicators: {}", seriesString);
            AppUtil.setSetting(PrefKey.CHART_MARKER_WLPF, Boolean.valueOf(chartController.isIndicatorEnabled(MarkerKind.WL_START_PF_BUY)));
            
            log.debug("Folders - saving wlPfMarker: {}", Boolean.valueOf(chartController.isIndicatorEnabled(MarkerKind.WL_START_PF_BUY)));
        }
    }

    /**
     * Persists the flag at once, so saveAndClose can use it to decide whether to save the left
     * weights.
     */
    public final void setTreeVisible(final boolean visible) {
        weights.setLeftMaximized(visible);
        AppUtil.setSetting(PrefKey.FV_TREE_VISIBLE, Boolean.valueOf(visible));
    }

    /**
     * The status line may be absent and is null-checked, but the Show Chart action must be
     * registered in Settings.
     */
    public final void setChartVisible(final boolean visible) {
        weights.setRightMaximized(visible);
        AppUtil.setSetting(PrefKey.FV_CHART_VISIBLE, Boolean.valueOf(visible));
        ChartPanel2 statusLine = (ChartPanel2) Settings.getValue(PreferenceIds.UI_STATUSLINE);
        if (statusLine != null) {
            if (visible) {
                statusLine.showChartArea();
            } else {
                statusLine.showButton();
            }
        }
        ((ShowChartAction) Settings.getValue(PreferenceIds.UI_MENUACT_SHOW_CHART)).setChecked(visible);
    }

    /**
     * Opens a chart for the selected item of the active watchlist or portfolio, or a chart with
     * null symbol, name and item when nothing is selected; with any other controller type nothing
     * happens.
     */
    public final void openChart() {
        if (selectedController instanceof WatchlistView) {
            WatchlistItem wi = (WatchlistItem) ((WatchlistView) selectedController).getSelectedItem();
            if (wi != null) {
                PlatformUtil.showChart(wi.getSymbol(), wi.getName(), wi);
            } else {
                PlatformUtil.showChart((String) null, (String) null, (SymbolItem) null);
            }
        } else if (selectedController instanceof PortfolioController) {
            PortfolioPosition pp = (PortfolioPosition) ((PortfolioController) selectedController).getSelectedItem();
            if (pp != null) {
                PlatformUtil.showChart(pp.getSymbol(), pp.getName(), pp);
            } else {
                PlatformUtil.showChart((String) null, (String) null, (SymbolItem) null);
            }
        }
    }

    /**
     * Refresh and expandAll run first so the new row's TreeItem exists when findItem looks for it;
     * selecting it then creates its controller through switchTo.
     */
    public final void onWatchlistCreated(WatchlistModel node) {
        folderModel.addWatchlist(node);
        treeViewer.refresh();
        treeViewer.expandAll();
        selectItem(findItem(node.getId(), node.getTypeName()));
        log.info("Folder - new watchlist created: {}", node.getName());
    }

    /**
     * Same sequence as onWatchlistCreated, then the portfolio top-level controller recalculates so
     * its totals include the new portfolio.
     */
    public final void onPortfolioCreated(PortfolioModel node) {
        folderModel.addPortfolio(node);
        treeViewer.refresh();
        treeViewer.expandAll();
        selectItem(findItem(node.getId(), node.getTypeName()));
        portfolioTopLevelController.recalculateAndRefresh();
        log.info("Folder - new portfolio created: {}", node.getName());
    }

    /**
     * Acts only on the first selected element. After the user confirms, it selects the matching
     * top-level row so the doomed node stops being active, then deletes through the node's
     * controller, drops the cached controller and removes the node from the model.
     */
    public final void deleteSelected() {

        final TreeSelection selection = (TreeSelection) treeViewer.getSelection();
        if (selection.size() > 0) {
            if (selection.getFirstElement() instanceof WatchlistModel) {
                final WatchlistModel node = (WatchlistModel) selection.getFirstElement();

                final List messages = new ArrayList();
                String msg = "<b>Do you wish to delete the Watchlist named, '"
                        + node.getName() + "'?</b>";
                messages.add(msg);

                StandardButtonsDialog dlg = new StandardButtonsDialog(treeViewer
                        .getTree().getShell(), 4, messages);
                if (dlg.open() == Window.OK) {
                    // Select top nodes
                    selectItem(findItem(folderModel.getWatchlistTopLevelRow()
                            .getId(), folderModel.getWatchlistTopLevelRow()
                            .getTypeName()));
                    node.getController().delete();
                    controllers.remove(node);
                    folderModel.removeWatchlist(node);
                    treeViewer.refresh();
                }
            } else if (selection.getFirstElement() instanceof PortfolioModel) {
                final PortfolioModel node = (PortfolioModel) selection.getFirstElement();
                final List messages = new ArrayList();
                String msg = "The portfolio will be completely removed, "
                        + "including all of its items and transactions.";
                messages.add(msg);
                msg = "<b>Do you wish to delete the Portfolio named, '"
                        + node.getName() + "'?</b>";
                messages.add(msg);

                StandardButtonsDialog dlg = new StandardButtonsDialog(treeViewer
                        .getTree().getShell(), 4, messages);
                if (dlg.open() == Window.OK) {
                    selectItem(findItem(folderModel.getPortfolioTopLevelRow()
                            .getId(), folderModel.getPortfolioTopLevelRow()
                            .getTypeName()));
                    node.getController().delete();
                    controllers.remove(node);
                    folderModel.removePortfolio(node);
                    treeViewer.refresh();
                    portfolioTopLevelController.recalculateAndRefresh();
                }
            }
        }
    }

    /**
     * Builds a new list from the cached controllers each call, in HashMap iteration order, which
     * is unspecified.
     */
    public final List<WatchlistView> getWatchlistControllers() {
        final List l = new ArrayList();
        final Iterator it = controllers.entrySet().iterator();
        while (it.hasNext()) {
            final Map.Entry e = (Map.Entry) it.next();
            if (e.getValue() instanceof WatchlistView) {
                l.add((WatchlistView) e.getValue());
            }
        }
        return l;
    }

    /**
     * Same as getWatchlistControllers, but keeps only PortfolioController values.
     */
    public final List<PortfolioController> getPortfolioControllers() {
        final List l = new ArrayList();
        final Iterator it = controllers.entrySet().iterator();
        while (it.hasNext()) {
            final Map.Entry e = (Map.Entry) it.next();
            if (e.getValue() instanceof PortfolioController) {
                l.add((PortfolioController) e.getValue());
            }
        }
        return l;
    }

    /**
     * Linear search comparing portfolio names with equals; returns the first match, or null when
     * no cached controller has that name.
     */
    public final PortfolioController findPortfolioController(final String name) {

        final Iterator i = getPortfolioControllers().iterator();
        while (i.hasNext()) {
            final PortfolioController pc = (PortfolioController) i.next();
            if (pc.getPortfolio().getName().equals(name)) {
                return pc;
            }
        }
        return null;
    }

    public final ItemController getActiveController() {
        return selectedController;
    }

    // reload every portfolio and watchlist controller, pausing between each
    public final void refreshAll() {
        final Iterator it1 = getPortfolioControllers().iterator();
        while (it1.hasNext()) {
            // The pause comes before each controller, including the first, so n controllers add n
            // times 225 ms.
            pauseBriefly();
            final PortfolioController pc = (PortfolioController) it1.next();
            pc.refreshQuotes();
        }

        final Iterator it2 = getWatchlistControllers().iterator();
        while (it2.hasNext()) {
            pauseBriefly();
            final WatchlistView fm = (WatchlistView) it2.next();
            fm.refreshQuotes();
        }
    }

    /**
     * Refreshes the tree structure, then asks the portfolio top-level controller to schedule its
     * own refresh.
     */
    public final void refreshTree() {
        treeViewer.refresh();
        portfolioTopLevelController.scheduleRefresh();
    }

    /**
     * Null properties make the viewer treat the whole label as changed and redraw the item fully.
     */
    public final void refreshItem(Object object) {
        treeViewer.update(object, (String[]) null);
    }

    /**
     * Stops quotes for every cached portfolio and watchlist controller, then recalculates
     * portfolio totals and refreshes the tree.
     */
    public final void stopQuotes() {
        final Iterator it1 = getPortfolioControllers().iterator();
        while (it1.hasNext()) {
            final PortfolioController pc = (PortfolioController) it1.next();
            pc.stopQuotes();
        }

        final Iterator it2 = getWatchlistControllers().iterator();
        while (it2.hasNext()) {
            final WatchlistView fm = (WatchlistView) it2.next();
            fm.stopQuotes();
        }

        portfolioTopLevelController.recalculateAndRefresh();
        treeViewer.refresh();
    }

    /**
     * Restarts quotes for all cached controllers, then refreshTree updates the tree and schedules
     * a top-level refresh.
     */
    public final void restartQuotes() {

        final Iterator it1 = getPortfolioControllers().iterator();
        while (it1.hasNext()) {
            final PortfolioController pc = (PortfolioController) it1.next();
            pc.restartQuotes();
        }

        final Iterator it2 = getWatchlistControllers().iterator();
        while (it2.hasNext()) {
            final WatchlistView fm = (WatchlistView) it2.next();
            fm.restartQuotes();
        }
        refreshTree();
    }

    /**
     * Chooses the row selected at startup: the persisted row if findItem still locates it,
     * otherwise a fallback. expandAll runs first so child items exist for the search.
     */
    protected final void selectInitial() {
        treeViewer.expandAll();
        
        // see if the persisted item exists
        TreeItem item = null;
        try {
            final NamedValue selectedId = AppUtil.getSetting(PrefKey.FV_SELECTED_ID);
            final NamedValue selectedType = AppUtil.getSetting(PrefKey.FV_SELECTED_TYPE);
            // A KeyNotFoundException from the lookup, or a stored row that findItem no longer
            // finds, leaves item null and triggers the fallback.
            if (selectedId != null) {
                // see if node really exists
                item = findItem(((Integer) selectedId.value).intValue(), (String) selectedType.value);
            }
        } catch (KeyNotFoundException e) { /* keep going */ }

        // if no previous selection, select the first child in the Watchlists
        // folder, otherwise select the first portfolio, otherwise select the
        // first root item.
        if (item == null) {
            TreeItem wlTopLevel = null;
            TreeItem pfTopLevel = null;
            // check out the non-root tree items
            for (int j = 0, jLen = treeViewer.getTree().getItems().length; j < jLen; j++) {
                final TreeItem item1 = treeViewer.getTree().getItems()[j];
                final Row n = (Row) item1.getData();

                if (n.getTypeName().equals("WatchlistTopLevel") && item1.getItemCount() > 0) {
                    wlTopLevel = item1;
                    break;
                }

                if (pfTopLevel == null && n.getTypeName().equals("PortfolioTopLevel") && item1.getItemCount() > 0) {
                    pfTopLevel = item1;
                }
            }
            
            if (wlTopLevel != null) {
                item = wlTopLevel.getItem(0);
            } else if (pfTopLevel != null) {
                item = pfTopLevel.getItem(0);
            } else {
                // This last fallback requires the tree to have at least one root item.
                item = treeViewer.getTree().getItems()[0];
            }
        }

        log.debug("Folders - loading initial selection: {}", item.getText());
        selectItem(item);
    }

    /**
     * Returns the cached controller without creating one, unlike createController.
     */
    final ItemController getController(final Row node) {
        return (ItemController) controllers.get(node);
    }

    /**
     * Refreshes the cached controller for the row if it is a watchlist or portfolio controller;
     * rows without one are skipped.
     */
    final void reloadController(final Row node) {
        final ItemController controller = (ItemController) controllers.get(node);
        if (controller instanceof WatchlistView) {
            ((WatchlistView) controller).refresh();
        } else if (controller instanceof PortfolioController) {
            ((PortfolioController) controller).refresh();
        }
    }

    /**
     * Delegates to folderModel.moveWatchlistToEnd with the given id, then refreshes the viewer so
     * the tree shows the new order.
     */
    final void addFolderItem(final int parentNodeId) {
        folderModel.moveWatchlistToEnd(parentNodeId);
        treeViewer.refresh();
    }

    /**
     * Delegates to folderModel.moveWatchlistToStart, then refreshes the viewer.
     */
    final void removeFolderItem(final int parentNodeId) {
        folderModel.moveWatchlistToStart(parentNodeId);
        treeViewer.refresh();
    }

    /**
     * Delegates to folderModel.moveWatchlistTo with the id and node, then refreshes the viewer.
     */
    final void addWatchlist(final int parentNodeId, final WatchlistModel node) {
        folderModel.moveWatchlistTo(parentNodeId, node);
        treeViewer.refresh();
    }

    /**
     * Delegates to folderModel.moveWatchlistAfter with the id and node, then refreshes the viewer.
     */
    final void removeWatchlist(final int parentNodeId, final WatchlistModel node) {
        folderModel.moveWatchlistAfter(parentNodeId, node);
        treeViewer.refresh();
    }

    /**
     * Delegates to folderModel.movePortfolioToEnd, then refreshes the viewer.
     */
    final void updateFolderItem(final int parentNodeId) {
        folderModel.movePortfolioToEnd(parentNodeId);
        treeViewer.refresh();
    }

    /**
     * Delegates to folderModel.movePortfolioToStart, then refreshes the viewer.
     */
    final void reorderFolderItem(final int parentNodeId) {
        folderModel.movePortfolioToStart(parentNodeId);
        treeViewer.refresh();
    }

    /**
     * Delegates to folderModel.movePortfolioTo with the id and node, then refreshes the viewer.
     */
    final void addPortfolio(final int parentNodeId, final PortfolioModel node) {
        folderModel.movePortfolioTo(parentNodeId, node);
        treeViewer.refresh();
    }

    /**
     * Delegates to folderModel.movePortfolioAfter with the id and node, then refreshes the viewer.
     */
    final void removePortfolio(final int parentNodeId, final PortfolioModel node) {
        folderModel.movePortfolioAfter(parentNodeId, node);
        treeViewer.refresh();
    }

    /**
     * Returns the cached controller for the row, or builds one by row type inside the shared
     * FV_CONTENT composite using viewContext and caches it. Watchlist and portfolio controllers
     * also get the row's totals bound to their data. Any other row type yields null with nothing
     * cached, though the creation is still logged.
     */
    ItemController createController(Row node) {
        ItemController controller = (ItemController) controllers.get(node);
        if (controller == null) {
            if (node instanceof WatchlistModel) {
                controller = new WatchlistView((WatchlistModel) node, super.model);
                ((WatchlistView) controller).build((Composite) weights.getWidget(PreferenceIds.FV_CONTENT, Composite.class), viewContext);
                
                updateTotals(node, ((WatchlistView) controller).getModel());
                
                controllers.put(node, controller);
            } else if (node instanceof PortfolioModel) {
                controller = new PortfolioController((PortfolioModel) node, super.model);
                PortfolioController.noOp();
                ((PortfolioController) controller).build((Composite) weights.getWidget(PreferenceIds.FV_CONTENT, Composite.class), viewContext);
                
                updateTotals(node, ((PortfolioController) controller).getPortfolio());
                
                controllers.put(node, controller);
            } else if (node instanceof WatchlistsTopLevelRow) {
                controller = new WatchlistTopLevelController(super.model);
                ((WatchlistTopLevelController) controller).build((Composite) weights.getWidget(PreferenceIds.FV_CONTENT, Composite.class), viewContext);
                controllers.put(node, controller);
            } else if (node instanceof PortfoliosTopLevelRow) {
                controller = new PortfolioController3(super.model, folderModel);
                ((PortfolioController3) controller).build((Composite) weights.getWidget(PreferenceIds.FV_CONTENT, Composite.class), viewContext);
                controllers.put(node, controller);
            }
            log.info("Folders - created {}", node.getName());
        }
        return controller;
    }

    /**
     * Compares controllers by identity and returns the row key of the first match, or null when
     * the controller is not cached.
     */
    public final Row findNode(final ItemController controller) {
        final Iterator it = controllers.entrySet().iterator();
        while (it.hasNext()) {
            final Map.Entry e = (Map.Entry) it.next();
            if (e.getValue() == controller) {
                return (Row) e.getKey();
            }
        }
        return null;
    }

    /**
     * Resolves the row to its tree item by id and type name, then selects it.
     */
    public final void selectNode(Row node) {
        selectItem(findItem(node.getId(), node.getTypeName()));
    }

    /**
     * Sets the tree's selection first, then switchTo updates the content view; the item must not
     * be null.
     */
    void selectItem(TreeItem item) {
        treeViewer.getTree().setSelection(item);
        switchTo(item);
    }

    /*
     * Compares tree items on id and type.
     */
    TreeItem findItem(final int id, final String type) {

        // Only the root items and their direct children are searched. Root items are assumed to
        // carry a Row, while child data is null-checked; null is returned when nothing matches.
        final TreeItem[] items = treeViewer.getTree().getItems();
        TreeItem item = null;
        TreeItem[] children;

        /*
         * Two levels to search: the root items and their child items.
         */
        for (int i = 0, len = items.length; i < len; i++) {
            item = items[i];
            Row row = (Row) item.getData();
            if (row.getId() == id && row.getTypeName().equals(type)) {
                return item;
            }
            
            children = item.getItems();
            for (int j = 0, jLen = children.length; j < jLen; j++) {
                TreeItem child = children[j];
                row = (Row) child.getData();
                if (row != null && row.getId() == id && row.getTypeName().equals(type)) {
                    return child;
                }
            }
        }
        return null;
    }

    /**
     * Launches the TotalsUpdater on the display.
     */
    private void updateTotals(Row node, final Object totalable) {
        /* Bind the node's totals to the given object. */
        Realm.runWithDefault(DisplayDispatcher.forDisplay(Display.getDefault()), new TotalsUpdater(this, node, totalable));
    }

    // cancel timers and tasks
    final void cancelCacheCleaner() {
        // Only the task is cancelled; the timer stays usable, so TreeDataLoader can schedule a new
        // task on it.
        if (cacheCleanerTask != null) {
            cacheCleanerTask.cancel();
            log.debug("Folders - HistoricalQuote cache cleaner timer canceled.");
        }
    }

    /**
     * Asks the ensurer registered in Settings to stop before cancelling its timer task; that
     * ensurer must be registered whenever a task exists.
     */
    final void cancelEnsurer() {
        if (ensurerTask != null) {
            final HistoricalQuoteEnsurer ensurer = (HistoricalQuoteEnsurer) Settings.getValue(PreferenceIds.APP_HISTORICAL_QUOTE_ENSURER);
            ensurer.requestStop();
            ensurerTask.cancel();
            log.debug("Folders - HistoricalQuoteEnsurer timer canceled.");
        }
    }

    /**
     * Used by TreeDataLoader for its logging.
     */
    public static Logger getLogger() {
        return log;
    }

    
}

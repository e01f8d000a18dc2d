package com.portfolio;

import org.eclipse.core.databinding.DataBindingContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Control;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.norlanix.quotes.fundamentals.FundamentalsQuoteResourceInfo;
import com.norlanix.quotes.live.StreamingLiveQuoteResourceInfo;

/**
 * Controller of one list (a watchlist) shown in the content pane: it holds the list model and its
 * view, the selected row and the selection state, the list's view settings, and the live quotes
 * of the list's symbols. Subclasses supply the dialogs and the table.
 */
public abstract class ImportTarget extends Section implements SortableModel, ItemController {
	private static final Logger LOG = LoggerFactory.getLogger(ImportTarget.class);

	/**
	 * The list model. Hides the database of Section, which casts reach as ((Section) x).model.
	 */
	protected Portfolio2 model;
	protected View view;
	protected SymbolItem selectedItem;
	protected SelectionState selection = SelectionState.EMPTY;
	/**
	 * The symbols the live quotes are subscribed for; a symbol added or removed here is added to
	 * or removed from the open quote session.
	 */
	protected final List symbolSubscriptions = Collections.synchronizedList(new ArrayList() {
		public boolean add(Object symbol) {
			if (session != null) {
				session.addSymbol((String) symbol);
			}
			fetchFundamentalsSoon();
			return super.add(symbol);
		}

		public boolean remove(Object symbol) {
			boolean removed = super.remove(symbol);
			// A symbol listed twice stays subscribed while one of its rows is left.
			if (session != null && !contains(symbol)) {
				session.removeSymbol((String) symbol);
			}
			return removed;
		}
	});
	/**
	 * Set while a quote update is being applied.
	 */
	volatile boolean updating = false;
	/**
	 * The fundamentals source chosen for the list, its symbols and the rows by symbol; used by
	 * RefreshTimerTask and QuoteDataListener.
	 */
	QuoteFetcher quoteService;
	Portfolio2 symbolSource;
	Portfolio2 securityRegistry;
	private Timer refreshTimer;
	private java.util.TimerTask pendingFundamentals;

	/**
	 * The tree (table) of the view that has the focus.
	 */
	protected Enum treeType;

	/**
	 * Fetches the daily history of a symbol when none is stored (the price of a day in the dialogs).
	 */
	protected final HistoricalQuoteSource fetcher = HttpClientFactory.connect(new HistoricalQuoteProvider());

	/**
	 * The shell of the list's view, parent of the messages about the list.
	 */
	protected final org.eclipse.jface.window.IShellProvider shellProvider = new org.eclipse.jface.window.IShellProvider() {
		public org.eclipse.swt.widgets.Shell getShell() {
			return view.getControl().getShell();
		}
	};
	private Enum tableKey;
	private DataBindingContext viewContext;
	private StreamingLiveQuoteSession session;
	private ProgressIndicatorThread activity;

	public ImportTarget(Portfolio2 model, View view, DbSchemaMigrator db) {
		super(db);
		this.model = model;
		this.view = view;
	}

	public abstract WatchlistType getPageType();

	public abstract SymbolItem addSymbol(String symbol);

	public abstract void removeSelected();

	public abstract void showEditDialog();

	public abstract void showDetailDialog();

	public abstract int showAddDialog();

	public abstract void showAlertManager();

	public abstract void refreshTable();

	public abstract void runOnUiThread(Object item);

	public abstract void onShown();

	public abstract void onItemChanged(LiveQuote quote);

	public abstract void exportToFile();

	public abstract void printToPdf();

	public abstract void updateActions(SelectionState state);

	/**
	 * Brings menus and toolbar up to date when the view is shown.
	 */
	public abstract void load();

	public abstract Enum getFundamentalsInfoId();

	public abstract Enum getLiveInfoId();

	public abstract Enum getFundamentalsTableId();

	public abstract Enum getPricesTableId();

	//---------------------------[ Section and view ]-----------------------------

	@Override
	public void init(DataBindingContext ctx) {
		onInit(ctx);
	}

	/**
	 * The view starts with the prices table on top.
	 */
	public void onInit(DataBindingContext ctx) {
		this.viewContext = ctx;
		setViewMode(getPricesMode());
		if (view instanceof SearchPanel) {
			new SymbolSearchView(((Section) this).model, this).init(ctx);
		}
	}

	public void onDispose() {
		stopQuotes();
	}

	@Override
	public View getView() {
		return view;
	}

	/**
	 * The view as its widget panel.
	 */
	public WidgetRegistry getPanel() {
		return (WidgetRegistry) view;
	}

	public void activate() {
		load();
		onShown();
	}

	public void close() {
		onDispose();
	}

	/**
	 * The list is being deleted: its quotes stop; the folder tree then disposes the list model.
	 */
	public void delete() {
		onDispose();
	}

	/**
	 * Another tree (table) of the view got the focus: it becomes the current one, whose settings
	 * are stored and read.
	 */
	public void onTreeChanged(Enum tree) {
		treeType = tree;
		setTableKey(tree);
	}

	/**
	 * The table that has the focus; its settings are the ones stored and read.
	 */
	public void setTableKey(Enum key) {
		this.tableKey = key;
	}

	public Enum getPricesMode() {
		return getPricesTableId();
	}

	public Enum getFundamentalsMode() {
		return getFundamentalsTableId();
	}

	/**
	 * Shows the prices or the fundamentals table.
	 */
	public void setViewMode(Enum mode) {
		setTableKey(mode);
		if (view instanceof SearchPanel) {
			((SearchPanel) view).setTopControl((Control) ((SearchPanel) view).getWidget(mode));
		}
	}

	//---------------------------[ Selection ]-----------------------------

	public SymbolItem getSelectedItem() {
		return selectedItem;
	}

	public void setSelectedItem(SymbolItem item) {
		this.selectedItem = item;
	}

	public SelectionState getSelectionState() {
		return selection;
	}

	public void setSelectionState(SelectionState state) {
		this.selection = state;
	}

	/**
	 * Updates menus, toolbar and chart for the new state.
	 */
	public void fireSelectionState(SelectionState state) {
		updateActions(state);
	}

	/**
	 * A symbol typed into the empty row.
	 */
	public void onSymbolEntered(String symbol) {
		if (symbol != null && symbol.trim().length() > 0) {
			addSymbol(symbol.trim());
		}
	}

	/**
	 * The list model as the row filter of the table sorters.
	 */
	public Filter getRowFilter() {
		return model;
	}

	//---------------------------[ Settings of the list's views ]-----------------------------

	/**
	 * The list whose settings the dialogs edit.
	 */
	public Portfolio2 getPortfolio() {
		return model;
	}

	public DbSchemaMigrator getStore() {
		return super.model;
	}

	public int getPrefix() {
		return model.getId();
	}

	public String getName() {
		return model.getName();
	}

	public String getSettingsName() {
		return tableKey == null ? getPageType().toString() : tableKey.name();
	}

	/**
	 * The list's value, else the application's, else the default.
	 */
	public CodedException getValue(Enum key) {
		return ((SettingsStore) model).getSetting(key);
	}

	/**
	 * The default of the setting (ColumnTableView resets invalid stored columns and their widths to
	 * the defaults together).
	 */
	public CodedException getDefaultValue(Enum key) {
		return new CodedException(model.getId(), key.name(), AppDefaults.getSetting(key, ((EnumClassProvider) key).getEnumClass()));
	}

	public void setValue(Enum key, Object value) {
		((SettingsStore) model).setSetting(key, value);
	}

	public int removeValue(Enum key) {
		return model.deleteSetting(key.name());
	}

	public Enum getViewKey() {
		return tableKey;
	}

	/**
	 * The selection state, as the menus read it.
	 */
	public SelectionState getState() {
		return getSelectionState();
	}

	public void refresh() {
		refreshTable();
	}

	/**
	 * The application-wide setting, e.g. the symbol search source.
	 */
	public NamedValue getNamedValue(Enum key) {
		return AppUtil.getSetting(key);
	}

	//---------------------------[ Quotes ]-----------------------------

	/**
	 * The live quote source chosen in the list's settings (stored as the info class name).
	 */
	private StreamingLiveQuoteResourceInfo getLiveQuoteInfo() {
		String className = (String) getValue(getLiveInfoId()).value;
		StreamingLiveQuoteResource registry = (StreamingLiveQuoteResource) Settings.getValue(PreferenceIds.APP_LIVE_QT_INFO_FACTORY);
		return (StreamingLiveQuoteResourceInfo) registry.findByClassName(className);
	}

	/**
	 * A session of the quote source, configured with the list's stored values for that source.
	 */
	public Fetcher getConfigHolder(StreamingLiveQuoteResourceInfo info) {
		return configHolder(info, model);
	}

	/**
	 * A session of the source with the source's defaults overlaid by the list's stored values.
	 */
	static Fetcher configHolder(StreamingLiveQuoteResourceInfo info, Portfolio2 list) {
		StreamingLiveQuoteSession holder = HttpClientFactory.connect(info.getResourceFactory().getSession());
		ResourceConfig config = holder.getConfig() == null ? new ResourceConfig() : holder.getConfig();
		holder.setConfig(QuoteResourceConfig2.configureFor(info, config, list));
		return holder;
	}

	/**
	 * The source chosen in the settings dialog, which stored it in the list's settings already.
	 */
	public void setQuoteResourceInfo(StreamingLiveQuoteResourceInfo info) {
		LOG.debug("{} - live quotes from {}", getName(), info.getImplementationName());
	}

	/**
	 * Saves the list after its settings changed and restarts its quotes with them.
	 */
	public void commit() {
		model.save();
		restartQuotes();
	}

	/**
	 * The settings dialog of the list (name, description, live quote source).
	 */
	public void showSettings() {
		NewWatchlistDialog dialog = new NewWatchlistDialog(((WatchlistBase) view).getShell());
		dialog.setConfigSource(this);
		if (dialog.open() == Window.OK) {
			FolderController folder = (FolderController) Settings.getValue(PreferenceIds.UI_FV_CONTROLLER);
			if (folder != null) {
				folder.refreshItem(model);
			}
		}
	}

	/**
	 * Opens a quote session for the list's symbols; each quote goes to the rows of its symbol.
	 */
	public synchronized void startQuotes() {
		if (session != null) {
			return;
		}
		symbolSubscriptions.clear();
		symbolSubscriptions.addAll(model.getSymbols());
		session = (StreamingLiveQuoteSession) getConfigHolder(getLiveQuoteInfo());
		session.addListener(new LiveQuoteUpdater(this));
		session.addSymbols(new ArrayList(symbolSubscriptions));
		startFundamentals();
		LOG.debug("Quotes started for {}", getName());
	}

	public synchronized void stopQuotes() {
		if (session != null) {
			session.close();
			session = null;
		}
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
	}

	/**
	 * Fetches the fundamentals of the list's symbols once, on a timer thread.
	 */
	private void startFundamentals() {
		String className = (String) getValue(getFundamentalsInfoId()).value;
		FundamentalsQuoteResourceType registry = (FundamentalsQuoteResourceType) Settings
				.getValue(PreferenceIds.APP_FUNDAMENTALS_QT_INFO_FACTORY);
		FundamentalsQuoteResourceInfo info = registry == null ? null
				: (FundamentalsQuoteResourceInfo) registry.findByClassName(className);
		if (info == null) {
			return;
		}
		quoteService = HttpClientFactory.connect(info.getResourceFactory().getFetcher());
		symbolSource = model;
		securityRegistry = model;
		refreshTimer = new Timer(getName() + "-Fundamentals", true);
		refreshTimer.schedule(new RefreshTimerTask(this), 0);
	}

	/**
	 * A symbol added while the quotes run gets its fundamentals too: the list's fundamentals are
	 * fetched again a second later (symbols added together share one fetch). Called under the
	 * subscription list's lock.
	 */
	private void fetchFundamentalsSoon() {
		Timer timer = refreshTimer;
		if (timer == null) {
			return;
		}
		if (pendingFundamentals != null) {
			pendingFundamentals.cancel();
		}
		pendingFundamentals = new RefreshTimerTask(this);
		try {
			timer.schedule(pendingFundamentals, 1000);
		} catch (IllegalStateException quotesStopped) {
			// stopQuotes cancelled the timer meanwhile.
		}
	}

	/**
	 * A fundamentals update has been applied to all rows.
	 */
	void flush() {
		updating = false;
		model.updateTotals();
	}

	/**
	 * Shows the rows with their new values.
	 */
	void reload() {
		refreshTable();
	}

	public void restartQuotes() {
		stopQuotes();
		startQuotes();
	}

	/**
	 * Asks the source again for all symbols of the list.
	 */
	public void refreshQuotes() {
		restartQuotes();
	}

	/**
	 * The quote for the symbol from the list's source; null when none came.
	 */
	public LiveQuote findQuote(String symbol, boolean wait) {
		LiveQuoteUpdater collector = new LiveQuoteUpdater(null);
		StreamingLiveQuoteSession lookup = (StreamingLiveQuoteSession) getConfigHolder(getLiveQuoteInfo());
		List symbols = new ArrayList();
		symbols.add(symbol);
		lookup.subscribe(symbols, collector);
		lookup.close();
		return collector.last;
	}

	/**
	 * The portfolio holding the symbol, or null.
	 */
	public PortfolioModel lookupPortfolio(String symbol) {
		FolderController folder = (FolderController) Settings.getValue(PreferenceIds.UI_FV_CONTROLLER);
		if (folder == null) {
			return null;
		}
		for (Iterator i = folder.folderModel.getPortfolios().iterator(); i.hasNext();) {
			PortfolioModel portfolio = (PortfolioModel) i.next();
			Collection rows = portfolio.findBySymbol(symbol);
			if (rows != null && !rows.isEmpty()) {
				return portfolio;
			}
		}
		return null;
	}

	/**
	 * A security got a new quote: its alerts are checked and its row is redrawn.
	 */
	public void updateSecurity(Object security) {
		PlatformUtil.checkAlerts((Security) security);
		model.updateTotals();
		runOnUiThread(security);
	}

	/**
	 * Redraws the item's row, e.g. when the chart of the item got new data.
	 */
	public void refreshWith(Object item) {
		runOnUiThread(item);
	}

	/**
	 * The thread animating the loading icon of the list's tree row.
	 */
	public ProgressIndicatorThread getActivity() {
		if (activity == null) {
			activity = new ProgressIndicatorThread(this);
		}
		return activity;
	}

	/**
	 * A quote round starts or ends: the list's tree row animates while it runs and shows the new
	 * totals when it is over.
	 */
	void setQuotesLoading(boolean loading) {
		model.setLoadingQuotes(loading);
		if (Settings.getValue(PreferenceIds.UI_FV_CONTROLLER) == null) {
			return;
		}
		if (loading) {
			activity = new ProgressIndicatorThread(this);
			activity.setDaemon(true);
			activity.start();
		} else if (activity != null) {
			activity.stopIndicator();
		}
	}
}

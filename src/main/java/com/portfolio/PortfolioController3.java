/*
 * Controls the top-level portfolio totals view. It owns the holdings panel, a totals table and a
 * prices table, and links itself into the tree's top-level and combined models. init must run
 * first, because it creates both tables; initialize, reached through activate, then restores their
 * columns once. Row changes in the top-level model call recalculateAndRefresh, which sums the rows
 * into the summary row and posts table updates to the UI thread. Settings are read and written
 * through AppUtil.
 */
package com.portfolio;

import org.eclipse.core.databinding.DataBindingContext;

import java.util.List;

import org.eclipse.swt.widgets.Display;

public class PortfolioController3 extends Section implements SortableModel, ItemController, Property {
	/**
	 * Its viewMode decides the report type, the settings name and which table export and print
	 * use.
	 */
	PortfolioTotalsPanel holdings;
	private PortfolioTopLevelModel topLevelModel;
	private PortfolioCombinedModel combinedModel;
	/**
	 * pricesModel and totalsModel are null until init creates them and are replaced by
	 * rebuildModels. The view getters, initialize and refreshes fail if they run first.
	 */
	CombinedPortfolioController pricesModel;
	private DataBindingContext reportDefinition;
	PortfolioTablePanel totalsModel;
	private PortfolioModel selectedRow;
	/**
	 * Starts as EMPTY, and only setSelectionType changes it.
	 */
	private SelectionState selectionType = SelectionState.EMPTY;
	/**
	 * Set by the first initialize so later calls only reattach menu listeners.
	 */
	private boolean initialized = false;

	public PortfolioController3(DbSchemaMigrator schemaMigrator, PortfolioTreeModel treeModel) {
		super(schemaMigrator);
		holdings = new PortfolioTotalsPanel();
		topLevelModel = treeModel.getPortfolioTopLevelModel();
		// The models call back through these links: PortfolioTopLevelModel.update and sortItems
		// call controller.recalculateAndRefresh.
		topLevelModel.controller = this;
		combinedModel = treeModel.getPortfolioCombinedModel();
		combinedModel.setController(this);
	}

	public final ColumnViewer getTotalsView() {
		return totalsModel.getView();
	}

	public final ColumnViewer getPricesView() {
		return pricesModel.getView();
	}

	public final ColumnViewer getPricesSubView() {
		return pricesModel.getSubViewer();
	}

	public final String getTitle() {
		return "Portfolio Totals";
	}

	public final int getSortOrder() {
		return -1;
	}

	public final CodedException getProperty(Enum key) {
		return lookupProperty(key);
	}

	/**
	 * A missing setting gives a CodedException with code -1 and the key's name, never null.
	 */
	public final CodedException lookupProperty(Enum key) {
		NamedValue setting = null;
		if ((setting = AppUtil.getSetting(key)) == null) {
			return new CodedException(-1, key.name());
		} else {
			return new CodedException(setting);
		}
	}

	public final void setProperty(Enum key, Object value) {
		AppUtil.setSetting(key, value);
	}

	/**
	 * Deletes the stored setting and always returns 0.
	 */
	public final int resetProperty(Enum key) {
		AppUtil.deleteSetting(key);
		return 0;
	}

	public final void setSelectedRow(PortfolioModel row) {
		selectedRow = row;
	}

	public final SelectionState getSelectionType() {
		return selectionType;
	}

	public final void setSelectionType(SelectionState state) {
		selectionType = state;
	}

	/**
	 * Sums every included row of the top-level model, converting each figure by that row's
	 * exchange rate, then stores the sums as floats in the summary row. Example: a row with total
	 * value 100 and rate 1.5 adds 150.
	 */
	public final void recalculateTotals() {
		PortfolioTopLevelModel portfolioItems = topLevelModel;
		double dayChange = 0.0;
		double totalValueChange = 0.0;
		double costBasis = 0.0;
		double totalValue = 0.0;
		double buyValue = 0.0;
		double previousMarketValue = 0.0;
		double costBasisAbs = 0.0;
		double dividendValue = 0.0;
		double cash = 0.0;
		double costBasisForTotalReturn = 0.0;
		double totalReturnValue = 0.0;
		for (PortfolioModel rowData : (List<PortfolioModel>) portfolioItems.items) {
			PortfolioModel row = rowData;
			// Skipping SumTotalItem keeps the summary row, which sits in items, from adding its
			// own earlier totals.
			if (!(row instanceof SumTotalItem) && row.getSettingIncludeInTotals()) {
				dayChange += row.getDayValueChange() * row.getExchangeRate();
				totalValueChange += row.getTotalValueChange() * row.getExchangeRate();
				costBasis += row.getCostBasis() * row.getExchangeRate();
				totalValue += row.getTotalValue() * row.getExchangeRate();
				buyValue += row.getBuyValue() * row.getExchangeRate();
				previousMarketValue += row.getPreviousMarketValue() * row.getExchangeRate();
				// These cost bases are summed as absolute values, so opposite signs add instead of
				// cancelling: -200 and 300 give 500. They serve below as percent denominators.
				costBasisAbs += Math.abs(row.getCostBasisAbs() * row.getExchangeRate());
				dividendValue += row.getDividendValue() * row.getExchangeRate();
				cash += row.getCash() * row.getExchangeRate();
				costBasisForTotalReturn += Math.abs(row.getCostBasisForTotalReturn() * row.getExchangeRate());
				totalReturnValue += row.getTotalReturnValue() * row.getExchangeRate();
			}
		}
		portfolioItems.summaryItem.setDayValueChange((float) dayChange);
		portfolioItems.summaryItem.setTotalValueChange((float) totalValueChange);
		portfolioItems.summaryItem.setCostBasis((float) costBasis);
		portfolioItems.summaryItem.setTotalValue((float) totalValue);
		portfolioItems.summaryItem.setBuyValue((float) buyValue);
		portfolioItems.summaryItem.setDividendValue((float) dividendValue);
		portfolioItems.summaryItem.setCash((float) cash);
		portfolioItems.summaryItem.setTotalReturnValue((float) totalReturnValue);
		// A zero denominator gives 0 percent instead of a division. Otherwise, for example, a day
		// change of 5 over a previous value of 200 gives 2.5.
		if (previousMarketValue != 0.0) {
			double dayChangePercent = dayChange / previousMarketValue * 100.0;
			portfolioItems.summaryItem.setTodayTotal((float) dayChangePercent);
		} else {
			portfolioItems.summaryItem.setTodayTotal(0.0F);
		}
		if (costBasisAbs != 0.0) {
			double totalChangePercent = totalValueChange / costBasisAbs * 100.0;
			portfolioItems.summaryItem.setOverallTotal((float) totalChangePercent);
		} else {
			portfolioItems.summaryItem.setOverallTotal(0.0F);
		}
		if (costBasisForTotalReturn != 0.0) {
			double returnPercent = totalReturnValue / costBasisForTotalReturn * 100.0;
			portfolioItems.summaryItem.setTotalReturnPercent((float) returnPercent);
		} else {
			portfolioItems.summaryItem.setTotalReturnPercent(0.0F);
		}
		PortfolioController3 controller = portfolioItems.controller;
		SumTotalItem valueObject = portfolioItems.summaryItem;
		// The summary row reaches the totals table on the UI thread through TotalsUpdater2;
		// combinedModel then updates its own totals.
		Display.getDefault().asyncExec(new TotalsUpdater2(controller, valueObject));
		combinedModel.updateTotals();
	}

	public final Enum getReportType() {
		return holdings.viewMode.getTableKey();
	}

	public final PortfolioTotalsPanel getHoldings() {
		return holdings;
	}

	/**
	 * Menu listeners are set on every call, but columns are restored only once, and only after
	 * init has created both tables.
	 */
	public final void initialize() {
		SelectionState selectionType = SelectionState.NONE;
		PlatformUtil.setMenuListeners((WatchlistView) null, (SortableModel) this);
		if (initialized) {
			return;
		}
		totalsModel.restoreColumns();
		pricesModel.restoreColumns();
		initialized = true;
	}

	public final void resetTotalsCache() {
		PortfolioTablePanel panel = totalsModel;
		PortfolioTablePanel.noOp();
	}

	public final WatchlistType getTypeId() {
		return WatchlistType.TOP_LEVEL_PORTFOLIO_TOTALS;
	}

	public final PortfolioTopLevelModel getTopLevelModel() {
		return topLevelModel;
	}

	/**
	 * Must come before initialize, the view getters and refreshes. It builds and initializes both
	 * tables, then shows the totals panel.
	 */
	@Override
	public final void init(DataBindingContext reportDef) {
		DataBindingContext reportDef2 = reportDef;
		reportDefinition = reportDef2;
		totalsModel = new PortfolioTablePanel(this);
		totalsModel.initialize();
		pricesModel = new CombinedPortfolioController(this);
		pricesModel.initialize();
		holdings.showTotals();
	}

	public final void scheduleRefresh() {
		Display.getDefault().asyncExec(new PortfolioRefresher(this));
	}

	/**
	 * Totals are computed first, so the refresh posted to the UI thread draws current sums.
	 */
	public final void recalculateAndRefresh() {
		recalculateTotals();
		scheduleRefresh();
	}

	/**
	 * Clears the old tables' caches before replacing them. Unlike init, it restores the new
	 * tables' columns at once, because initialize skips restoring once initialized is set.
	 */
	public final void rebuildModels() {
		totalsModel.clearCaches();
		pricesModel.clearCaches();
		totalsModel = new PortfolioTablePanel(this);
		PortfolioTablePanel newTotals = totalsModel;
		newTotals.initialize();
		totalsModel.restoreColumns();
		pricesModel = new CombinedPortfolioController(this);
		CombinedPortfolioController newPrices = pricesModel;
		newPrices.initialize();
		pricesModel.restoreColumns();
	}

	/**
	 * Any state other than SELECTION clears the chart.
	 */
	public final void onSelectionTypeChanged(SelectionState type) {
		SelectionState state = type;
		if (state == SelectionState.SELECTION) {
			PlatformUtil.showPortfolioChart(selectedRow);
		} else {
			PlatformUtil.clearChart("");
		}
	}

	/**
	 * Needs a selected row. It looks that row up by id and type name in the folder controller
	 * stored under UI_FV_CONTROLLER and selects it.
	 */
	public final void openFundViewController() {
		FolderController folder = (FolderController) Settings.getValue(PreferenceIds.UI_FV_CONTROLLER);
		folder.selectItem(folder.findItem(selectedRow.getId(), selectedRow.getTypeName()));
	}

	public final PortfolioModel getCombinedModel() {
		return combinedModel;
	}

	/**
	 * PortfolioExportWriter picks the table by holdings.viewMode; exportTotals prints through
	 * PortfolioReportProvider, which chooses the same way.
	 */
	public final void exportCombined() {
		PlatformUtil.exportFile(holdings.getShell(), holdings.viewMode.getPageType(), holdings.viewMode.getLabel(), new PortfolioExportWriter(this));
	}

	public final void exportTotals() {
		PlatformUtil.printReport(holdings.getShell(), holdings.viewMode.getLabel(), new PortfolioReportProvider(this));
	}

	@Override
	public final View getView() {
		return holdings;
	}

	public final ConfigurableItem getSelectedRowItem() {
		return selectedRow;
	}

	// The column framework's (SortableModel) and the folder's (ItemController) names for the above

	public final DbSchemaMigrator getStore() {
		return model;
	}

	public final int getPrefix() {
		return getSortOrder();
	}

	public final String getName() {
		return getTitle();
	}

	public final String getSettingsName() {
		return getReportType().name();
	}

	public final CodedException getValue(Enum key) {
		return getProperty(key);
	}

	public final CodedException getDefaultValue(Enum key) {
		return lookupProperty(key);
	}

	public final void setValue(Enum key, Object value) {
		setProperty(key, value);
	}

	public final int removeValue(Enum key) {
		return resetProperty(key);
	}

	public final Enum getViewKey() {
		return getReportType();
	}

	public final Object getSelectedItem() {
		return getSelectedRowItem();
	}

	public final SelectionState getState() {
		return getSelectionType();
	}

	public final void refresh() {
		scheduleRefresh();
	}

	/** The totals view is shown: its menus are set and, the first time, its columns restored. */
	public final void activate() {
		initialize();
	}

	public final void close() {
	}

	/** The top-level totals are never deleted. */
	public final void delete() {
	}

}

package com.portfolio;

import org.eclipse.jface.viewers.Viewer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.widgets.Display;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.eclipse.core.databinding.observable.Realm;

/**
 * Portfolio model that keeps several views in step with the base portfolio: the observable item
 * and transaction tables, the index of foreign-currency positions, the summary row, the optional
 * cash row and the add/remove listener.
 */
public class PortfolioModel extends Portfolio3 implements SettingsStore, Row, TreeContentProvider, Positioned {
	private static final Logger log = LoggerFactory.getLogger(PortfolioModel.class);

	private PortfolioController controller;
	ObservableModel observableItems;
	private ObservableStock emptyItem;
	private PortfolioCashRow cashItem;

	private PortfolioStockSummary summaryItem;

	private HistoricalSeriesProvider chartDatasetProvider;

	private float exchangeRate = 1;

	ObservableModel observableTrans;

	/** Map of all foreign currency positions, keyed by their currency pair, so the exchange rate pair */
	private SymbolIndex foreignItems;
	
	private PortfolioListener addRemoveListener;
	protected Float overrideExchangeRate;

	/** List of items to refresh when updating totals */
	private List refreshCallbacks = new ArrayList(); // type: Updatable

	/**
	 * This constructor does not call initItems, so no placeholder, summary or cash row is put into
	 * items, and cashItem stays null.
	 */
	public PortfolioModel(DbSchemaMigrator dbUtil) {
		super(dbUtil, new Portfolio());
		summaryItem = new PortfolioStockSummary(this);
		chartDatasetProvider = new HistoricalSeriesProvider(dbUtil);
	}
	
	public PortfolioModel(DbSchemaMigrator dbUtil, Portfolio portfolio) {
		super(dbUtil, portfolio, true);
		initItems();
		chartDatasetProvider = new HistoricalSeriesProvider(dbUtil);
	}
	
	/**
	 * Transactions and positions of rhs are wrapped first, so initItems then places the
	 * placeholder, summary and cash rows after the copied positions.
	 */
	public PortfolioModel(DbSchemaMigrator dbUtil, Portfolio3 rhs) {
		super(dbUtil, (Portfolio) rhs.getBacker(), false);
		for(PortfolioTransaction3 tran : (List<PortfolioTransaction3>) rhs.getTransactionModel()) {
			addTransaction(createTransaction((PortfolioTransaction2) tran.getBacker()));
		}
		for(PortfolioPosition item : (List<PortfolioPosition>) rhs.getRawItems()) {
			addItem(wrapItem((Transaction) item.getBacker()));
		}
		initItems();
		chartDatasetProvider = new HistoricalSeriesProvider(dbUtil);
	}
	
	/**
	 * Returns the first trailing extra row. The cash row is inserted at the summary row's index,
	 * so when it exists it sits just above the summary. New positions go in front of this row.
	 */
	public ValuedStock getTopExtraItem() {
		if(cashItem == null) {
			return summaryItem;
		}
		return cashItem;
	}
	
	/**
	 * The override is cleared before applyOverrides runs, so only an override it sets remains and
	 * none is carried over from the previous backer.
	 */
	public void setBacker(Portfolio backer) {
		super.setBacker(backer);
		overrideExchangeRate = null;
		applyOverrides();
	}
	
	@Override
	public void unregister() {
		if(addRemoveListener != null) {
			addRemoveListener.onAllItemsRemoved(this);
			// its cash leaves the combined views too, as when it leaves the totals
			if(getSettingIncludeInTotals() && getSettingIncludeCash()) {
				addRemoveListener.cashChanged(-super.getCash(), true);
			}
		}
		super.unregister();
	}

	private void initItems() {
		emptyItem = createEmptyItem();
		addItem(emptyItem);

		summaryItem = new PortfolioStockSummary(this);
		addItem(summaryItem);
		
		updateCashItem();
	}
	/**
	 * Keeps the cash row in line with the include-cash setting and reports the change to the
	 * listener. On removal the setting is already off, so getCash() would return 0;
	 * super.getCash() gives the real amount to take back out of the aggregate.
	 */
	public final void updateCashItem() {
		if(getSettingIncludeCash()) {
			if(cashItem == null) {
				cashItem = new PortfolioCashRow(this);
				insertItem(items.indexOf(summaryItem), cashItem);
				if(addRemoveListener != null && getSettingIncludeInTotals()) {
					addRemoveListener.cashChanged(getCash(), true);
				}
			}
		} else {
			if(cashItem != null) {
				removeItem(cashItem);
				cashItem = null;
				if(addRemoveListener != null && getSettingIncludeInTotals()) {
					addRemoveListener.cashChanged(-super.getCash(), true);
				}
			}
		}
	}

	public PortfolioController getController() {
		return controller;
	}

	public void setController(PortfolioController controller) {
		this.controller = controller;
	}

	/**
	 * Returns the hidden placeholder item of this portfolio.
	 *
	 * @return ObservableStock
	 */
	public ObservableStock getEmptyItem() {
		return emptyItem;
	}

	public HistoricalSeriesProvider getPortfolioChartDatasetProvider() {
		return chartDatasetProvider;
	}

	public void setPortfolioValueChartDirty(boolean dirty) {
		if(chartDatasetProvider != null) {
			chartDatasetProvider.setSeriesStale(dirty);
		}
	}

	public String getTypeName() {
		return "PortfolioModelBean";
	}
	
	/**
	 * The portfolio only joins the listener's aggregate when it is included in totals, and its
	 * cash is reported only when the cash setting is on.
	 */
	public void setPortfolioAddRemoveListener(PortfolioListener listener) {
		addRemoveListener = listener;
		if(addRemoveListener != null && getSettingIncludeInTotals()) {
			addRemoveListener.addPortfolio(this, items);
			if(getSettingIncludeCash()) {
				addRemoveListener.cashChanged(getCash(), true);
			}
		}
	}
	
	public ObservableModel getObservableItems() {
		if(observableItems == null) {
			Realm.runWithDefault(DisplayDispatcher.forDisplay(Display.getDefault()), new StockTableModelInitializer(this));
		}
		return observableItems;
	}

	public ObservableModel getObservableTrans() {
		if(observableTrans == null) {
			Realm.runWithDefault(DisplayDispatcher.forDisplay(Display.getDefault()), new TransactionTableModelInitializer(this));
		}
		return observableTrans;
	}

	/**
	 * Created lazily, so callers never see null.
	 */
	public SymbolIndex getForeignItems() {
		if(foreignItems == null) {
			foreignItems = new SymbolIndex();
		}
		return foreignItems;
	}

	@Override
	public final ObservableStock wrapItem(Transaction backer) {
		return new ObservableStock(getDBUtil(), backer, this);
	}
	
	public ObservablePosition addItemModel(PortfolioPosition item) {
		ObservablePosition observable = new ObservablePosition(item, this);
		getObservableItems().add(observable);
		return observable;
	}

	public final PortfolioTransaction createTransaction(PortfolioTransaction2 backer) {
		return new PortfolioTransaction(getDBUtil(), backer, this);
	}

	/**
	 * After the base add, the table and chart are updated. The foreign index only gets positions
	 * whose currency differs from the portfolio's, keyed by the pair (position currency, portfolio
	 * currency), the same key applyExchangeRate receives as a quote symbol. The listener is told
	 * last.
	 */
	@Override
	public void addItem(PortfolioPosition item) {
		super.addItem(item);

		// make sure the model table knows about this Stock
		getObservableItems().add(item);

		// the chart needs updated
		setPortfolioValueChartDirty(true);

		// need to track stock's associated with a foreign currency
		if(!getCurrency().equals(item.getCurrency())) {
			getForeignItems().add(
					CurrencyUtil.currencyPair(item.getCurrency(), getCurrency()),
					item);
		}
		if(addRemoveListener != null && getSettingIncludeInTotals()) {
			addRemoveListener.itemAdded(this, item);
		}
	}
	
	@Override
	public void insertItem(int i, PortfolioPosition item) {
		super.insertItem(i, item);

		// make sure the model table knows about this Stock
		getObservableItems().add(item);

		// the chart needs updated
		setPortfolioValueChartDirty(true);

		// need to track stock's associated with a foreign currency
		if(!getCurrency().equals(item.getCurrency())) {
			getForeignItems().add(
					CurrencyUtil.currencyPair(item.getCurrency(), getCurrency()),
					item);
		}
		
		if(addRemoveListener != null && getSettingIncludeInTotals()) {
			addRemoveListener.itemAdded(this, item);
		}
	}
	@Override
	public void removeItem(PortfolioPosition item) {
		super.removeItem(item);
		// remove it from the model table
		getObservableItems().remove(item);

		// the chart needs updated
		setPortfolioValueChartDirty(true);

		// remove it from the foreign currency index
		getForeignItems().remove(
				CurrencyUtil.currencyPair(item.getCurrency(), getCurrency()),
				item);
		if(addRemoveListener != null && getSettingIncludeInTotals()) {
			addRemoveListener.itemRemoved(this, item);
		}
	}

	@Override
	public final void clearItems() {
		// tell listeners to update their aggregate while the items are still here; the cash goes
		// out too, as the rebuilt cash row below reports it again
		if(addRemoveListener != null && getSettingIncludeInTotals()) {
			addRemoveListener.onAllItemsRemoved(this);
			addRemoveListener.cashChanged(-getCash(), true);
		}
		super.clearItems();

		// clear the model table
		getObservableItems().clear();

		// clear the foreign currency index
		getForeignItems().clear();

		// initItems puts back the placeholder, summary and cash rows.
		cashItem = null;
		initItems();
	}

	@Override
	public final void addTransaction(PortfolioTransaction3 tran) {
		super.addTransaction(tran);
		getObservableTrans().add(tran);
		setPortfolioValueChartDirty(true);
	}

	@Override
	public final void removeTransaction(PortfolioTransaction3 tran) {
		super.removeTransaction(tran);
		getObservableTrans().remove(tran);
		setPortfolioValueChartDirty(true);
	}
	
	/**
	 * Subclasses can return true to keep a position out of updateTotals.
	 */
	protected boolean isIgnored(PortfolioPosition item) {
		return false;
	}

	/**
	 * Update the totals that will end up being displayed
	 */
	@Override
	public final void updateTotals() {
		// properties calculated by looping through all of the positions.
		double pfDayValueChange = 0.0;
		double pfTotalValueChange = 0.0;
		double pfTotalValue = 0.0;
		double pfPreviousMarketValue = 0.0;
		double pfBuyValue = 0.0;
		double pfCostBasisAbs = 0.0;
		double pfCostBasis = 0.0;
		double pfCostBasisForTotalReturn = 0.0;
		double pfTotalReturnValue = 0.0;
		double pfDividendValue = 0.0;
		double pfIncomeYTD = 0.0;
		double pfIncome1Year = 0.0;

		// The alert flag is reset and then set again if any counted position has an alert raised.
		setAlertRaised(false);
		for(PortfolioPosition item : (List<PortfolioPosition>) items) {
			// The placeholder row counts only once it has a backer.
			if(item == emptyItem && item.isBacked() == false) {
				continue;
			}
			if(isIgnored(item)) {
				continue;
			}
			// skip the summary row
			if(item instanceof PortfolioStockSummary) {
				continue;
			}
			
			// Cash adds to the value and change totals. The cost, return, income and alert figures
			// after the cash check come from positions only.
			pfDayValueChange += convertValue(item, item.getDayValueChange());
			pfTotalValueChange += convertValue(item, item.getTotalValueChange());
			pfTotalValue += convertValue(item, item.getTotalValue());
			// cash only counts towards the value totals
			if(item instanceof PortfolioCashRow) {
				continue;
			}
			pfCostBasis += convertValue(item, item.getCostBasis());
			// Absolute values are summed, so negative cost bases add to the base instead of
			// cancelling positive ones.
			pfCostBasisForTotalReturn += Math.abs(convertValue(item, item.getCostBasisForTotalReturn()));
			pfTotalReturnValue += convertValue(item, item.getTotalReturnValue());
			pfPreviousMarketValue += convertValue(item, item.getPreviousClose() * item.getSharesDisplayable() * item.getCurrencyMultiplier());
			// Buy value and absolute cost basis use the position's own rated values instead of
			// convertValue, and income is multiplied by the position's exchange rate.
			pfBuyValue += item.getBuyValueRated();
			pfCostBasisAbs += Math.abs(item.getCostBasisRated());
			pfDividendValue += convertValue(item, item.getDividendValue());
			pfIncomeYTD += item.getIncomeYTD() * item.getExchangeRate();
			pfIncome1Year += item.getIncome1Y() * item.getExchangeRate();
			if(item.isAlertRaised()) {
				setAlertRaised(true);
			}
		}

		// The summary row
		summaryItem.setDayValueChange((float)pfDayValueChange);
		summaryItem.setTotalValueChange((float)pfTotalValueChange);
		summaryItem.setTotalValue((float)pfTotalValue);
		summaryItem.setBuyValue((float)pfBuyValue);
		// The summary row's buy price is set to the total buy value.
		summaryItem.setBuyPrice((float)pfBuyValue);
		summaryItem.setCostBasis((float)pfCostBasis);
		summaryItem.setTotalReturnValue((float)pfTotalReturnValue);
		summaryItem.setPreviousMarketValue((float)pfPreviousMarketValue);
		summaryItem.setCostBasisAbs((float)pfCostBasisAbs);
		summaryItem.setCostBasisForTotalReturn((float)pfCostBasisForTotalReturn);
		summaryItem.setDividendValue((float)pfDividendValue);
		summaryItem.setIncomeYTD(pfIncomeYTD);
		summaryItem.setIncome1Year(pfIncome1Year);

		// A zero base gives 0 percent instead of a division by zero. Example: day change 50 on a
		// previous market value of 1000 gives 5.
		if (pfPreviousMarketValue != 0) {
			summaryItem.setDayPercentChange(
					(float)(pfDayValueChange / pfPreviousMarketValue * 100)
			);
		} else {
			summaryItem.setDayPercentChange(0);
		}
		setTodayTotal(summaryItem.getDayPercentChange());

		// we need to make sure we're dealing with the abs value of the cost basis.
		if(pfCostBasisAbs != 0) {
			summaryItem.setTotalPercentChange(
					(float)(pfTotalValueChange / pfCostBasisAbs * 100)
			);
		} else {
			summaryItem.setTotalPercentChange(0);
		}
		setOverallTotal(summaryItem.getTotalPercentChange());

		// set the portfolio total return percent
		if(pfCostBasisForTotalReturn != 0) {
			summaryItem.setTotalReturnPercent((float)(
					pfTotalReturnValue / pfCostBasisForTotalReturn * 100));
		} else {
			summaryItem.setTotalReturnPercent(0);
		}
		notifyController(summaryItem);

		if(cashItem != null) {
			notifyController(cashItem);
		}
		
		// Callbacks run only after the summary values have been stored and the controller
		// notified.
		for(Updatable item : (List<Updatable>) refreshCallbacks) {
			item.update();
		}
	}
	
	public final void addRefreshCallback(Updatable updatable) {
		refreshCallbacks.add(updatable);
	}
	
	protected void notifyController(Object item) {
		if(getController() != null) {
			getController().updateUi(item);
		}
	}
	
	@Override
	public final void onQuotesUpdated() {
		AlertManager alertManager = (AlertManager) Settings.getValue(PreferenceIds.APP_ALERT_MGR);
		// Every row is checked, including the placeholder and extra rows.
		for(PortfolioPosition item : (List<PortfolioPosition>) items) {
			alertManager.checkAlerts(item);
		}
	}

	/**
	 * If the portfolio currency is changed, we'll need to do one of following:<br>
	 * <ul>
	 *     <li>Index the position under its exchange-rate currency pair</li>
	 *     <li>Set the exchange rate to 1</li>
	 * </ul>
	 * After the change the controller refreshes the symbols.
	 */
	@Override
	public void setCurrency(Currency currencyExternal) {

		// persist setting
		super.setCurrency(currencyExternal);

		// The index is rebuilt from scratch because every pair key includes the portfolio
		// currency.
		getForeignItems().clear();

		// rebuild indexing map of foreign positions in the portfolio
		for(PortfolioPosition item : (List<PortfolioPosition>) getItems()) {
			// Rows with a blank symbol and ValuedStock rows such as the summary and cash rows are
			// never indexed.
			if(item.getSymbol() == null || item.getSymbol().trim().equals("") || item instanceof ValuedStock) {
				continue;
			}
			if(!getCurrency().equals(item.getCurrency())) {
				getForeignItems().add(
					CurrencyUtil.currencyPair(item.getCurrency(), getCurrency()),
					item);
				continue;
			}
			// new currency matches the position currency, reset exchange rate
			item.setExchangeRate(1f);
		}

		PortfolioController3 fp = (PortfolioController3) Settings.getValue(PreferenceIds.UI_PF_TOPLEVEL_CONTROLLER);
		// The portfolio rate is reset to 1 only when the new currency equals the top-level cash
		// currency. Otherwise the old rate stays until applyExchangeRate receives the pair quote.
		if(fp.getTopLevelModel().summaryItem.getCurrency().equals(getCurrency())) {
			setExchangeRateIntern(1f);
		}

		// Refresh data for new account currency
		if(controller != null) {
			// getSymbols now lists different currency pairs, so the symbols are fetched again.
			controller.refreshSymbols();
		}
	}

	/**
	 * update.getSymbol() is a currency pair. Positions indexed under it get its last trade as
	 * their rate. Positions in a group pass the rate to their parent and secondary parent instead.
	 * The loop ends at the first such position, so positions listed after it are not visited in
	 * this call. The controller must be set.
	 */
	public final void applyExchangeRate(LiveQuote update) {

		// now loop through the foreign stocks for this position and apply the exchange rate modification
		Collection items = getForeignItems().get(update.getSymbol());
		if(items != null) {
			for(PortfolioPosition stock0 : (Collection<PortfolioPosition>) items) {
				if(stock0.getParentMultiItemModel() == null) {
					stock0.setExchangeRate(update.getLastTrade());
					getController().updateUi(stock0);
					
				} else {
					// this rate only applies to the parent models, not the children
					stock0.getParentMultiItemModel().setExchangeRate(update.getLastTrade());
					if(stock0.getSecondaryParentMultiItemModel() != null) {
						stock0.getSecondaryParentMultiItemModel().setExchangeRate(update.getLastTrade());
					}
					getController().updateUi(stock0);
					// one is enough
					break;
				}
			}
		}

		// global application-level rate to the baseCurrency currency
		PortfolioController3 fp = (PortfolioController3) Settings.getValue(PreferenceIds.UI_PF_TOPLEVEL_CONTROLLER);
		// The portfolio's own rate changes only for the pair (portfolio currency, top-level cash
		// currency).
		if(CurrencyUtil.currencyPair(getCurrency(), fp.getTopLevelModel().summaryItem.getCurrency()).equals(update.getSymbol())) {
			setExchangeRateIntern(update.getLastTrade());
			updateTotals(); // the top-level totals are recalculated with the new rate
		}
	}

	@Override
	public List getSymbols() {
		// A LinkedHashSet drops duplicates and keeps first-seen order. For example, two positions
		// in the same foreign currency give both symbols but only one pair.
		Set positionsForIndex = new LinkedHashSet();
		for(PortfolioPosition item : (List<PortfolioPosition>) items) {
			if(item.getSymbol() != null && !item.getSymbol().equals("")
				&& !(item instanceof ValuedStock)) {
				positionsForIndex.add(item.getSymbol());
				if(!getCurrency().equals(item.getCurrency())) {
					positionsForIndex.add(
						CurrencyUtil.currencyPair(item.getCurrency(), getCurrency()));
				}
			}
		}
		PortfolioController3 fp = (PortfolioController3) Settings.getValue(PreferenceIds.UI_PF_TOPLEVEL_CONTROLLER);

		// Index the currency exchange rate quote
		if(!fp.getTopLevelModel().summaryItem.getCurrency().equals(getCurrency())) {
			positionsForIndex.add(CurrencyUtil.currencyPair(getCurrency(), fp.getTopLevelModel().summaryItem.getCurrency()));
		}
		return new ArrayList(positionsForIndex);
	}

	/**
	 * The order matters: the position is removed, attached to this portfolio and saved before a
	 * transaction is recorded for it. Splits are applied and it is saved again before it goes back
	 * in front of the extra rows. A fresh hidden placeholder is then inserted after it. A null
	 * prevTran makes a new opening transaction. Any other value, including NONE, is returned
	 * unchanged. The controller must be set.
	 */
	public final PortfolioTransaction3 addBackedItem(PortfolioPosition topLevelItem, PortfolioTransaction3 prevTran) {
		log.debug("Portfolio: {} - backing '{}'", getName(), topLevelItem.getSymbol());

		// remove the quote
		removeItem(topLevelItem);

		// attach it to this portfolio
		topLevelItem.setParentId(getId());
		topLevelItem.setDisplayable(true);

		// save the position
		topLevelItem.save();

		// create a backing transaction if none was given
		if(prevTran == null) {
			prevTran = reduceItemFor(topLevelItem, null, transactionTypeFor(topLevelItem, true));
		}

		// they may have already added splits
		adjustForSplits(topLevelItem);

		// save the position with the added records/transactions
		topLevelItem.save();

		// add the item To the position list
		insertItem(items.indexOf(getTopExtraItem()), topLevelItem);

		// add a new empty placeholder item (the old one goes when it was not the item just backed)
		if(emptyItem != topLevelItem) {
			removeItem(emptyItem);
		}
		emptyItem = createEmptyItem();
		insertItem(items.indexOf(getTopExtraItem()), emptyItem);

		// now update the top stock table
		getController().updateUi(topLevelItem);

		return prevTran;
	}

	@Override
	public final float applyCash(PortfolioTransaction3 tran, boolean add) {
		float cashChange = 0;

		if(getSettingIncludeCash()) {
			cashChange = super.applyCash(tran, add);

			// signal that the cash has changed
			if(addRemoveListener != null && getSettingIncludeInTotals()) {
				addRemoveListener.cashChanged(cashChange, add);
			}
			// the chart needs updated
			setPortfolioValueChartDirty(true);
			save();
		}
		
		return cashChange;
	}

	@Override
	public final float applyCashAmount(float amount, boolean add) {
		float cashChange = 0;

		if (getSettingIncludeCash()) {
			cashChange = super.applyCashAmount(amount, add);

			// signal that the cash has changed
			if(addRemoveListener != null && getSettingIncludeInTotals()) {
				addRemoveListener.cashChanged(cashChange, add);
			}
			// the chart needs updated
			setPortfolioValueChartDirty(true);
			save();
		}
		
		return cashChange;
	}

	@Override
	protected void onShareChange(PortfolioPosition item) {
		item.save();
	}

	@Override
	protected void setTransactionExchangeRate(PortfolioTransaction3 rec) {

		// potential currency change on update also
		if (!getCurrency().equals(rec.getCurrency())) {
			// First try to load from the historical prices
			
			HistoricalQuote bar = QuoteHistory.getBar(
				CurrencyUtil.currencyPair(rec.getCurrency(), getCurrency()),
				rec.getTransactionDate(),
				getDBUtil(),
				true);
			if(bar != null) {
				rec.setRate(bar.getClose());
				return;
			} 
			// Start a currency update and use the current quote if there is one
			new CurrencyUpdateThread(rec.getCurrency(), getCurrency(), chartDatasetProvider.getManager()).start();
			LiveQuote currencyRate = getController().findQuote(
				CurrencyUtil.currencyPair(rec.getCurrency(), getCurrency()), false);
			if(currencyRate != null) {
				rec.setRate(currencyRate.getLastTrade());
			}
		}
	}
	/**
	 * Resolve a user-inputted quote-name after a Tab/focus-out.
	 *
	 * @param quoteName the symbol to be looked up
	 * @return the resolved name, or an empty string
	 */
	@Override
	public final String resolveName(String quoteName, PortfolioTransaction3 bean, PortfolioPosition stock) {
		
		// The base lookup wins. A blank name and a missing, invalid or nameless quote all give "".
		String name0 = super.resolveName(quoteName, bean, stock);
		if(!"".equals(name0)) {
			return name0;
		}
		if(quoteName == null || quoteName.trim().equals("")) {
			return "";
		}
		LiveQuote quote;
		if(getController() != null && (quote = getController().findQuote(quoteName, false)) != null &&
			quote.isValidSymbol()) {
			return quote.getName2() != null ? quote.getName2() : "";
		}
		return "";
	}

	public final void applyItemUpdate(PortfolioPosition topLevel, Transaction initValues) {
		// Cash rows and ObservablePosition rows are only saved. Other positions are rebacked and
		// their transaction is recomputed.
		if(!(topLevel instanceof PortfolioCashRow) && !(topLevel instanceof ObservablePosition)) {

			topLevel.save();

			// now it's time to modify the security's underlying data
			PortfolioTransaction3 bean = addBackedItem(topLevel, topLevel.getBuyTransaction());
			if(bean != null) {
				PortfolioTransaction2 backer = (PortfolioTransaction2) bean.getBacker();
				// The copy is taken before fillTransaction, so updateCash can apply only the
				// difference between old and new.
				PortfolioTransaction2 prevData = backer.copy();
				fillTransaction(topLevel, bean, bean.getTransactionType());

				float transactionQuantity = initValues.amount;
				float shares = topLevel.getShares();
				float buyPrice = topLevel.getBuyPrice();
				List splits;
				if(!(splits = findTransactionsOfTypes(topLevel.getSymbol(), new TransactionType2[] { TransactionType2.SPLIT })).isEmpty()) {

					for(PortfolioTransaction3 split : (List<PortfolioTransaction3>) splits) {

						// if there is a split and the transaction splits share date is the same as our transaction date
						if(DateProvider.isSameDay(prevData.getTransactionDate2(), split.getTransactionDate())) {

							// it doesn't matter if it's a buy or sell transaction
							// in both cases we need to multiply the share price and divide the shares
							transactionQuantity /= split.getShares();
							shares /= split.getShares();
							buyPrice *= split.getShares();
						}
					}
				}

				// Shares in backing transaction and displayed position should match

				bean.setShares(prevData.getShares2() + shares - transactionQuantity);
				bean.setSharePrice(buyPrice);
				bean.setAmount(bean.getCalculatedAmount());
				bean.save();

				updateCash(bean, prevData);
			}

			// need to update group containers if it's in one
			if(topLevel.getParentMultiItemModel() != null) {
				topLevel.getParentMultiItemModel().recalcTotals();
				topLevel.getParentMultiItemModel().recalcTotals();
			}

			// now sort the tree
			sortItems();

		} else {

			setPortfolioValueChartDirty(true);

			topLevel.save();
		}
	}
	/**
	 * Performs the appropriate transaction adjustments based on the passed in
	 * portfolio bean
	 *
	 * @param newRec   portfolio transaction
	 * @param prevData copy of the transaction data before the change
	 */
	public final void applyTransaction(PortfolioTransaction3 newRec, PortfolioTransaction2 prevData) {
		// regenerate description
		newRec.setDescription(PortfolioTransaction3.describe(newRec));
		newRec.save();

		updateCash(newRec, prevData);

		// find the associated Stock bean
		PortfolioPosition quoteItem;
		if((quoteItem = findItemFor(newRec)) != null) {
			switch(newRec.getTransactionType()) {
			// A split leaves the position as it is apart from the save and UI update below.
			case SPLIT:
				break;
			case SELL:
			case COVER_SHORT:
				// save a copy of the original buy price since after we adjust the item the user's
				// buy price will be erroneous.
				float origBuyPrice = prevData.getSharePrice2();
					// adjustItem changes the buy price, so the value from before the change is
					// written back.
					adjustItem(quoteItem, (PortfolioTransaction2) newRec.getBacker(), prevData);
					// now we fix the erroneous buy price.
					quoteItem.setBuyPrice(origBuyPrice);
					break;
			case BUY:
			case SELL_SHORT:
					quoteItem.setDateAdded(newRec.getTransactionDate());

				adjustItem(quoteItem, (PortfolioTransaction2) newRec.getBacker(), prevData);

				break;
				// regular transactions.
			default:
				quoteItem.setDateAdded(newRec.getTransactionDate());

				adjustItem(quoteItem, (PortfolioTransaction2) newRec.getBacker(), prevData);
				break;
			} // end switch

			// the item bean has changed if it just updated
			quoteItem.save();
			// update the gui
			getController().updateUi(quoteItem);

			// if this was in a group we need recalc the costBasis, totalValue,etc
			if(quoteItem.getParentMultiItemModel() != null) {
				quoteItem.getParentMultiItemModel().recalcTotals();
			}
		}
		// amount changed or transaction changed type, either way something happened that affects the portfolio chart
		setPortfolioValueChartDirty(true);
	}

	/**
	 * Only transactions marked cash-affected move cash, and only by the change in net amount
	 * (amount minus costs). Example: a sale edited from 1000 to 1200 with costs of 10 both times
	 * adds 200. Types not listed, such as splits and reinvestments, move no cash.
	 */
	private void updateCash(PortfolioTransaction3 newRec, PortfolioTransaction2 prevData) {
		if(newRec.getCashAffected() != null && newRec.getCashAffected()) {
			float cashAdjustment = 0;
			switch(newRec.getTransactionType()) {
			case SELL:
			case SELL_SHORT:
			case DIVIDEND:
			case RETURN_OF_CAPITAL:
			case CAPGAIN:
			case CASH_IN:
			case INTEREST_IN:
			case OTHER_IN:
				cashAdjustment = newRec.getRatedAmount() - newRec.getCosts() - (prevData.getEffectiveAmount() - prevData.getCosts2());
				break;
			case COVER_SHORT:
			case BUY:
			case CASH_OUT:
			case INTEREST_OUT:
			case OTHER_OUT:
				cashAdjustment = prevData.getEffectiveAmount() + prevData.getCosts2() - (newRec.getRatedAmount() + newRec.getCosts());
				break;
			}
			if(cashAdjustment != 0) {
				applyCashAmount(cashAdjustment, true);
			}
		}
	}
	/**
	 * Handles a change of the cash-affected flag alone. A null on either side, or no change, does
	 * nothing. Example: a sale of 1000 with 10 costs adds 990 when the flag is turned on and
	 * removes 990 when it is turned off. For outflow types the sign is reversed.
	 */
	public final void reverseCash(PortfolioTransaction3 tran, PortfolioTransaction2 backer) {
		// This is allowed to be null, which will include it as cash-neutral operation by default
		if(tran.getCashAffected() == null || backer.getFlag() == null) {
			return;
		}
		// nothing to do if the cash-effect flag did not change
		if(tran.getCashAffected() == backer.getFlag()) {
			return;
		}
		float amount = tran.getRatedAmount() - tran.getCosts();
		switch(tran.getTransactionType()) {
		case SPLIT:
		case SHARES_IN:
		case SHARES_OUT:
		case CAPGAIN_REINVEST:
		case DIVIDEND_REINVEST:
			// no cash transfer
			return;
		case COVER_SHORT:
		case BUY:
		case CASH_OUT:
		case INTEREST_OUT:
		case OTHER_OUT:
			// cash outflow
			amount = -amount;
			break;
		default:
			// cash inflow
			break;
		}
		if(tran.getCashAffected()) {
			applyCashAmount(amount, true);
		} else {
			applyCashAmount(-amount, true);
		}
	}
	/**
	 * The placeholder also becomes emptyItem. It uses the portfolio currency, so it never enters
	 * the foreign index, and it stays hidden until backed.
	 */
	private ObservableStock createEmptyItem() {
		Transaction add0 = new Transaction();
		add0.setPortfolioId(getId());
		add0.setDateAdded(ObservableStock.TWO_DAYS_BEFORE_FAR_FUTURE);
		add0.setCurrency(getCurrency());
		emptyItem = wrapItem(add0);
		emptyItem.setDisplayable(false);
		return emptyItem;
	}
	
	/**
	 * Only groups have children. Any other element gives null.
	 */
	public final Object[] getChildren(Object element) {
		if(element instanceof PositionGroup) {
			return ((PositionGroup) element).getSubItems().toArray();
		}
		return null;
	}
	
	public final Object getParent(Object element) {
		if(element instanceof PositionGroup) {
			// must be my root
			return null;
		}
		if(element instanceof PortfolioPosition) {
			return ((PortfolioPosition) element).getParentMultiItemModel();
		}
		return null;
	}
	public final boolean hasChildren(Object element) {
		if(element instanceof PositionGroup) {
			return true;
		}
		return false;
	}
	
	public final Object[] getElements(Object input) {
		return items.toArray();
	}
	
	public final void dispose() {
	}
	public final void inputChanged(Viewer host, Object position, Object yes) {
	}

	//////////////////////////////
	// Setters
	
	@Override
	public void setName(String name) {
		String oldName = getName();
		super.setName(name);
		
		fireChange("name", oldName, getName());
	}
	
	@Override
	public void setTodayTotal(float todayTotal) {
		float oldValue = getTodayTotal();
		super.setTodayTotal(todayTotal);
		
		fireChange("todayTotal", oldValue, getTodayTotal());
	}
	
	@Override
	public void setOverallTotal(float totalTotal) {
		float oldValue = getOverallTotal();
		super.setOverallTotal(totalTotal);
		
		fireChange("overallTotal", oldValue, getOverallTotal());
	}
	
	/**
	 * The change event is posted to the default display's dispatcher, not fired inline.
	 */
	private void fireChange(String propertyName, Object oldValue, Object newValue) {
		DisplayDispatcher.forDisplay(Display.getDefault()).post(new PortfolioPropertyChangeRunnable(this, propertyName, oldValue, newValue));
	}
	
	public void setDayValueChange(float value) {
		summaryItem.setDayValueChange(value);
	}

	public void setTotalValueChange(float value) {
		summaryItem.setTotalValueChange(value);
	}

	public void setCostBasis(float value) {
		summaryItem.setCostBasis(value);
	}

	public void setTotalValue(Float value) {
		float oldValue = getTotalValue();
		summaryItem.setTotalValue(value);

		fireChange("totalValue", oldValue, getTotalValue());
	}

	public void setBuyValue(Float value) {
		summaryItem.setBuyValue(value);
	}

	public void setTotalReturnValue(float value) {
		summaryItem.setTotalReturnValue(value);
	}

	public void setExchangeRateIntern(float value) {
		float oldValue = this.exchangeRate;
		this.exchangeRate = value;
		
		fireChange("exchangeRate", oldValue, this.exchangeRate);
	}

	/**
	 * -1 clears the override. Any other value is stored only when its bits differ from the current
	 * effective rate. Either way updateExchangeRate runs afterwards.
	 */
	public void setExchangeRate(Float exchangeRate) {
		if(exchangeRate == -1) {
			overrideExchangeRate = null;
		} else {
			if(Float.floatToIntBits(getExchangeRate()) != Float.floatToIntBits(exchangeRate)) {
				overrideExchangeRate = exchangeRate;
			}
		}
		updateExchangeRate();
	}

	/**
	 * Stores the exchange-rate override with the portfolio and tells the views of the rate now in
	 * effect.
	 */
	private void updateExchangeRate() {
		saveOverrides();
		save();
		fireChange("exchangeRate", null, getExchangeRate());
	}

	public void setDividendValue(float v) {
		float oldValue = getDividendValue();
		summaryItem.setDividendValue(v);

		fireChange("dividendValue", oldValue, getDividendValue());
	}

	public void setDayPercentChange(float value) {
		summaryItem.setDayPercentChange(value);
	}

	public void setTotalPercentChange(float value) {
		summaryItem.setTotalPercentChange(value);
	}

	public void setTotalReturnPercent(float value) {
		summaryItem.setTotalReturnPercent(value);
	}

	/////////////////////////////////////
	// Getters

	public float getPreviousMarketValue() {
		return summaryItem.getPreviousMarketValue();
	}

	public float getCostBasisForTotalReturn() {
		return summaryItem.getCostBasisForTotalReturn();
	}

	public float getDayValueChange() {
		return summaryItem.getDayValueChange();
	}

	public float getDayValueChangeRated() {
		return summaryItem.getDayValueChange() * getExchangeRate();
	}

	public float getDayPercentChange() {
		return summaryItem.getDayPercentChange();
	}

	public float getBuyValue() {
		return summaryItem.getBuyValue();
	}

	public float getBuyValueRated() {
		return summaryItem.getBuyValue() * getExchangeRate();
	}

	public float getCostBasis() {
		return summaryItem.getCostBasis();
	}

	public float getCostBasisRated() {
		return summaryItem.getCostBasis() * getExchangeRate();
	}

	public float getCostBasisAbs() {
		return summaryItem.getCostBasisAbs();
	}

	public float getTotalValueChange() {
		return summaryItem.getTotalValueChange();
	}

	public float getTotalValueChangeRated() {
		return summaryItem.getTotalValueChange() * getExchangeRate();
	}

	public float getTotalPercentChange() {
		return summaryItem.getTotalPercentChange();
	}

	public float getTotalReturnValue() {
		return summaryItem.getTotalReturnValue();
	}

	public float getTotalReturnValueRated() {
		return summaryItem.getTotalReturnValue() * getExchangeRate();
	}

	public float getTotalReturnPercent() {
		return summaryItem.getTotalReturnPercent();
	}

	public float getTotalValue() {
		// The cash position is treated as another position,
		// and since the summary item already includes it, we don't add it again
		return summaryItem.getTotalValue();
	}

	public float getTotalValueRated() {
		return summaryItem.getTotalValue() * getExchangeRate();
	}

	/**
	 * A set override always wins over the quoted rate.
	 */
	public float getExchangeRate() {
		if(overrideExchangeRate != null) {
			return overrideExchangeRate;
		}
		return exchangeRate;
	}

	public float getDividendValue() {
		return summaryItem.getDividendValue();
	}
	
	public double getIncomeYTD() {
		return summaryItem.getIncomeYTD();
	}

	public double getIncome1Y() {
		return summaryItem.getIncome1Y();
	}

	/**
	 * The total already includes cash. Example: cash 200 of a total of 1000 gives 20. A total of 0
	 * or below gives 0.
	 */
	public float getCashPercentage() {
		if(getTotalValue() > 0) {
			return getCash() / getTotalValue() * 100f;
		} else {
			return 0f;
		}
	}

	@Override
	public float getCash() {
		// Excluded cash reads as 0 everywhere this getter is used.
		if(getSettingIncludeCash()) {
			return super.getCash();
		}
		return 0;
	}

	////////////////////////////
	// Settings
	
	private Boolean settingIncludeCash = null;
	private Boolean settingIncludeInTotals = null;

	/**
	 * Falls back to the application default for the key, read as the key's enum class.
	 */
	public final CodedException getPreference(Enum key) {
		@SuppressWarnings({ "rawtypes" })
		Class cls = ((EnumClassProvider) key).getEnumClass();
		CodedException code = loadSettingWithFallback(key.name(), cls, 
			AppDefaults.getSetting(key, cls));
		return code;
	}

	public final void setPreference(Enum key, Object value) {
		saveSetting(key.name(), value);
	}

	@Override
	public final CodedException getSetting(Enum key) {
		return getPreference(key);
	}

	@Override
	public final void setSetting(Enum key, Object value) {
		setPreference(key, value);
	}

	/**
	 * Read once and cached. The setter updates the stored setting and the cache together.
	 */
	public boolean getSettingIncludeCash() {
		if(settingIncludeCash == null) {
			settingIncludeCash = (Boolean) getPreference(PrefKey.PF_INCLUDE_CASH).value;
		}
		return settingIncludeCash;
	}

	public void setSettingIncludeCash(boolean value) {
		setPreference(PrefKey.PF_INCLUDE_CASH, value);
		settingIncludeCash = value;
	}
	
	public boolean getSettingIncludeInTotals() {
		if(settingIncludeInTotals == null) {
			settingIncludeInTotals = ((Boolean) getPreference(PrefKey.PF_INCLUDE_IN_TOTALS).value);
		}
		return settingIncludeInTotals;
	}
	
	public void setSettingIncludeInTotals(boolean value) {
		// Acts only on a real change. When leaving the totals, super.getCash() is used so the
		// actual cash is taken back out of the aggregate.
		if(getSettingIncludeInTotals() != value) {
			setPreference(PrefKey.PF_INCLUDE_IN_TOTALS, value);
			settingIncludeInTotals = value;

			if(addRemoveListener != null) {
				if(settingIncludeInTotals) {
					addRemoveListener.addPortfolio(this, items);
					if(getSettingIncludeCash()) {
						addRemoveListener.cashChanged(getCash(), true);
					}
				} else {
					addRemoveListener.onAllItemsRemoved(this);
					if(getSettingIncludeCash()) {
						addRemoveListener.cashChanged(-super.getCash(), true);
					}
				}
			}
		}
	}
	
	//////////////////////////////
	// Overrides

	private static final HashMap overrideInfos3 = new HashMap();
	/**
	 * Static and shared by all instances: the exchangeRate property maps to the Float field
	 * overrideExchangeRate.
	 */
	private static final HashMap overrideProperties3 = new HashMap();
	static {
		overrideInfos3.put("overrideExchangeRate", Float.class);
		overrideProperties3.put("exchangeRate", "overrideExchangeRate");
	}
	
	@Override
	public Map getOverrideProperties() {
		return overrideProperties3;
	}

	@Override
	public Map getOverrideInfos() {
		return overrideInfos3;
	}
	
	@Override
	public Class getClassDeclaringOverrideFields() {
		return PortfolioModel.class;
	}
	
	//////////////////////////////////
	// Interface methods

	@Override
	public final PortfolioTransaction3 wrapTransaction(PortfolioTransaction2 tran) {
		return createTransaction(tran);
	}
	@Override
	public PositionGroup newGroup(PortfolioPosition model) {
		return addItemModel(model);
	}
	@Override
	public void removeItem(Security item) {
		removeItem((PortfolioPosition) item);
	}
	@Override
	public void addItem(int i, Security item) {
		insertItem(i, (PortfolioPosition) item);
	}
	@Override
	public void addItem(Security item) {
		addItem((PortfolioPosition) item);
	}
	@Override
	public void setBacker(ItemRecord backer) {
		setBacker((Portfolio) backer);
	}
	/**
	 * True for a model that groups the positions of other portfolios (the combined view), which
	 * has no transactions of its own.
	 */
	public boolean isGroupItem() {
		return false;
	}

	public Section getControllerAsSection() {
		return getController();
	}
}

package com.portfolio;

import org.eclipse.core.databinding.DataBindingContext;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each portfolio uses an instance of this class, for presentation. 
 */
public class PortfolioController extends ImportTarget {

    private static final Logger LOG = LoggerFactory.getLogger(PortfolioController.class);

    /**
     * Package-private so PortfolioUpdateTask, ReportWriter and ReportDataSource can reach the tree
     * directly. recreatePricesTree replaces the instance, so readers must fetch the field each
     * time rather than keep a copy.
     */
    PricesTree pricesTree;
    HistoryTreeView historyTree;
    /**
     * Starts as EMPTY. It is only returned while the history tree is the active tree; otherwise
     * the base class's state applies.
     */
    private SelectionState selectionState = SelectionState.EMPTY;

    private PortfolioTransaction3 selectedTransaction;

    /** The view of this portfolio: its trees, popup menu and shell. */
    private final View context;

    /** Keeps the portfolio's symbols subscribed for live quotes and passes on messages. */
    private final QuoteSubscriptions statusReporter = new QuoteSubscriptions();

    /** panel/columns restored? */
    private boolean panelsInitialized = false;

    /**
     * Links the new context and the model back to this controller. The casts throughout assume the
     * base class keeps these two objects as context and model.
     */
    public PortfolioController(PortfolioModel portfolio, DbSchemaMigrator s) {
        super(portfolio, new PortfolioContext(), s);
        context = view;
        ((PortfolioContext) context).setController(this);
        ((PortfolioModel) model).setController(this);
    }

    public final PortfolioModel getPortfolio() {
        return (PortfolioModel) model;
    }

    @Override
    public final WatchlistType getPageType() {
        return WatchlistType.PORTFOLIO;
    }

    @Override
    public final void init(DataBindingContext viewContext) {
        super.init(viewContext);
        // The trees exist only after this point, so any method touching pricesTree or
        // historyTree must not run before initialize.
        pricesTree = new PricesTree(this);
        pricesTree.initialize();

        historyTree = new HistoryTreeView(this);
        historyTree.initialize();

        // Starts with the prices tree active, so selection state and menus follow the prices tree
        // until the history tree is chosen.
        super.onTreeChanged(PreferenceIds.PF_PRICES_TREE);
        // The setting must hold a PortfolioController3 or the cast fails. A currency
        // mismatch is only reported; initialization still completes.
        PortfolioController3 fp = (PortfolioController3) Settings.getValue(PreferenceIds.UI_PF_TOPLEVEL_CONTROLLER);
        if (!fp.getTopLevelModel().summaryItem.getCurrency().equals(((PortfolioModel) model).getCurrency())) {
            statusReporter.addMessage(CurrencyUtil.currencyMismatchMessage(((PortfolioModel) model).getCurrency(),
                    fp.getTopLevelModel().summaryItem.getCurrency()));
        }
    }

    @Override
    public final SelectionState getSelectionState() {
        // set when History tree has focus
        if(treeType.equals(PreferenceIds.PF_HISTORY_TREE)) {
            return selectionState;
        }
        // Any other tree uses the selection kept by the base class.
        return super.getSelectionState();
    }

    public static void noOp() {}

    public final void setSelectionState(SelectionState selectionState) {
        this.selectionState = selectionState;
        super.setSelectionState(selectionState);
    }

    public final PortfolioTransaction3 getSelectedTransaction() {
        return selectedTransaction;
    }

    public final void setSelectedTransaction(PortfolioTransaction3 selectedTransaction) {
        this.selectedTransaction = selectedTransaction;
    }

    /**
     * Selects the given transaction in the history tree.
     */
    public final void addTransactionToHistory(PortfolioTransaction3 t) {
        // A null transaction is ignored and the history tree is left unchanged.
        if(t != null) {
            historyTree.selectionListener.selectData(t);
            historyTree.reselect();
        }
    }

    /**
     * Stores the selection, selects the item in the prices tree and updates
     * the menus and chart.
     */
    public final void setSelection(SelectionState selection, PortfolioPosition itm) {
        this.selection = selection;
        this.selectedItem = itm;
        // The tree selection is updated before menus and chart, so both read the new selectedItem.
        pricesTree.selectItem((PortfolioPosition) this.selectedItem);
        updateMenusAndChart(selection);
    }

    /**
     * Updates menus and chart; expands the prices tree and restores the
     * history columns the first time only.
     */
    public final void refreshView() {
        updateMenusAndChart(getSelectionState());
        // Runs on the first call only, so later refreshes keep the user's expansion state and
        // column layout.
        if(!panelsInitialized) {
            pricesTree.expandAll();
            historyTree.restoreColumns();
            panelsInitialized = true;
        }
    }

    /**
     * Switches the active tree and updates menus and chart to reflect the
     * current selection.
     */
    @Override
    public final void onTreeChanged(Enum treeType2) {
        // The base call switches treeType first, so getSelectionState and the menu update already
        // see the new tree.
        super.onTreeChanged(treeType2);
        updateMenusAndChart(getSelectionState());
    }

    /**
     * Releases the resources held by both trees.
     */
    @Override
    public final void onDispose() {
        super.onDispose();
        // These are static calls, so whatever they release belongs to the tree classes rather than
        // to this controller's instances.
        PricesTree.noOp();
        HistoryTreeView.noOp();
    }

    /**
     * Adds an item, updates status and refreshes UI.
     * If the quote is provided use it, otherwise look up.
     */
    public final void addItem(PortfolioPosition stock, boolean linkExists, LiveQuote quote) {
        LOG.debug("Portfolio: {} - adding item: {}", ((PortfolioModel) model).getName(), stock.getSymbol());
        // Resolution order: the given quote, then a lookup, then an invalid placeholder. This
        // guarantees the validity check below never sees null.
        if(quote == null) {
            quote = findQuote(stock.getSymbol(), true);
        }
        if(quote == null) {
            BaseLiveQuote placeholder = new BaseLiveQuote();
            placeholder.setSymbol(stock.getSymbol());
            placeholder.markInvalid();
            quote = placeholder;
        }
        if(!quote.isValidSymbol()) {
            // A result of 1 aborts: the symbol is cleared and nothing is saved. Any other result
            // keeps the unknown symbol and gives it the portfolio's currency, since no quote
            // supplies one.
            if(QuoteWarnings.promptAddSymbol(((PortfolioContext) context).shell(), stock.getSymbol()) == 1) {
                stock.setSymbol("");
                pricesTree.refresh();
                return;
            }
            stock.setCurrency(((PortfolioModel) model).getCurrency());
        }
        // The live quote is set before the backing transaction is created from the position.
        stock.setLiveQuote(quote);

        PortfolioTransaction3 t = ((PortfolioModel) model).addBackedItem(stock, null);
        // The cash flag is set before save so the stored record matches the applyCash call below.
        // Order: save, register in the model, then book cash.
        t.setCashAffected(linkExists);
        t.save();
        ((PortfolioModel) model).addTransaction(t);
        ((PortfolioModel) model).applyCash(t, linkExists);

        // The quote is non-null here, so attachItemToPosition does not look it up again.
        attachItemToPosition(stock, quote);
        pricesTree.refreshItem(stock);

        // Totals are recomputed before the status and chart are updated.
        refreshAll();
        statusReporter.addError(stock.getSymbol());
        // A currency that differs from the portfolio's is only reported; the item stays added.
        if (!((PortfolioModel) model).getCurrency().equals(stock.getCurrency())) {
            statusReporter.addMessage(CurrencyUtil.currencyMismatchMessage(stock.getCurrency(), ((PortfolioModel) model).getCurrency()));
        }
        PlatformUtil.showChart(stock.getSymbol(), quote.getName2(), stock);
        LOG.info("Portfolio: {} - new symbol added: '{}'", ((PortfolioModel) model).getName(), stock.getSymbol());
    }

    /**
     * Attach live quote.
     */
    public final void attachItemToPosition(PortfolioPosition stock, LiveQuote quote) {
        if(quote == null) {
            quote = findQuote(stock.getSymbol(), true);
        }
        // The result is dereferenced without a check, so the symbol must already be in the model.
        // addItem calls this after addBackedItem.
        PortfolioPosition item = ((PortfolioModel) model).findItem(stock.getSymbol());
        item.setLiveQuote(quote);
        item.setFundamentalsQuote(lookupFundamentalsQuote(stock.getSymbol()));
        LiveQuote fx;
        // The exchange rate changes only when a quote exists for the item's currency; otherwise
        // the previous rate stays.
        if ((fx = quoteForCurrency(item.getCurrency())) != null) {
            item.setExchangeRate(fx.getLastTrade());
        }
    }

    /**
     * Add a transaction atomically to a stock.
     * 
     * @param cashAffected
     *            - whether the cash account is affected by the transaction.
     */
    public final void addTransactions(PortfolioPosition stock, PortfolioTransaction trans,
            boolean cashAffected) {
        // One trade can expand into several transactions. Each gets the same cash flag and is
        // saved, registered and booked to cash in that order.
        List<PortfolioTransaction3> transactions = ((PortfolioModel) model).reduceItem(stock,
                trans, true);
        for (PortfolioTransaction3 t : transactions) {
            t.setCashAffected(cashAffected);
            t.save();

            ((PortfolioModel) model).addTransaction(t);
            ((PortfolioModel) model).applyCash(t, cashAffected);
        }

        // After updating the prices tree and totals, the chart is cleared.
        pricesTree.refreshItem(null);
        refreshAll();

        PlatformUtil.showChart(null, null, null);
    }

    /**
     * Apply next trade info and refresh UI.
     */
    public final void applyItemUpdate(PortfolioPosition itm, Transaction next) {
        ((PortfolioModel) model).applyItemUpdate(itm, next);
        // The model is updated first so refreshAll recomputes totals with the new trade.
        refreshAll();
    }

    /**
     * Recalculate everything and refresh all UI.
     */
    public final void refreshAll() {
        ((PortfolioModel) model).updateTotals();
        // Totals are recalculated before either tree redraws, so both show the new figures.
        pricesTree.refresh();
        historyTree.refresh();
    }
    
    /**
     * Recalculate the model, refresh UI and clear the chart.
     */
    public final void refreshAfterSync() {
        pricesTree.refreshItem(null);
        refreshAll();
        PlatformUtil.showChart(null, null, null);
    }

    /**
     * Apply the transaction to the summary view - tags the generated position
     * with a reference to the transaction id.
     */
    public final void applyTransaction(PortfolioTransaction3 t, boolean cashAffected) {
        // Walks a chain: a transaction with a secondary type yields a derived transaction of that
        // type, which is saved and processed on the next pass. The chain ends at the first
        // transaction without a secondary type.
        PortfolioTransaction3 next = t; 
        while(next != null) {
            PortfolioPosition p = null;
            switch(next.getTransactionType()) {
                case BUY:
                case DIVIDEND_REINVEST:
                case CAPGAIN_REINVEST:
                case SELL_SHORT:
                case SHARES_IN:
                    // Opening types build a position from the transaction's fields.
                    p = ((PortfolioModel) model).getEmptyItem();
                    p.setSymbol(next.getSymbol());
                    p.setBuyPrice(next.getSharePrice());
                    p.setComment(next.getComment());
                    p.setCurrency(next.getCurrency());
                    p.setDateAdded(next.getTransactionDate());
                    p.setParentId(((PortfolioModel) model).getId());
                    p.setShares(next.getShares());
                    // Maps the transaction to a position type: SELL_SHORT gives SHORT, the
                    // reinvest types keep their own type, and BUY and SHARES_IN give LONG.
                    switch(next.getTransactionType()) {
                        case DIVIDEND_REINVEST:
                            p.setPositionType(TransactionType.DIVIDEND_REINVEST);
                            break;
                        case CAPGAIN_REINVEST:
                            p.setPositionType(TransactionType.CAPGAIN_REINVEST);
                            break;
                        case SELL_SHORT:
                            p.setPositionType(TransactionType.SHORT);
                            break;
                        default:
                            p.setPositionType(TransactionType.LONG);
                            break;
                    }
                    p.setTransactionCosts(next.getCosts());
                    // A rate of 0 means none was recorded, so the position keeps its default rate.
                    if(next.getRate() != 0) {
                        p.setExchangeRate(next.getRate());
                    }
                    ((PortfolioModel) model).addBackedItem(p, next);
                    // subscribe the new symbol to the open quote session, and give the new lot
                    // the live quote at once, as addItem does
                    statusReporter.addError(p.getSymbol());
                    LiveQuote quote = findQuote(p.getSymbol(), true);
                    if(quote != null) {
                        attachItemToPosition(p, quote);
                    }
                    // Reads the position id after addBackedItem. The save persists the link from
                    // transaction to position.
                    next.setPortfolioItemId(p.getId());
                    next.save();
                    break;
                case SELL:
                case COVER_SHORT:
                case SHARES_OUT:
                    // Closing types act on an existing position found by symbol. Without one, no
                    // offsetting transactions are created, but cash is still booked below.
                    p = ((PortfolioModel) model).findItem(next.getSymbol());
                    if(p != null) {
                        List<PortfolioTransaction3> trans = ((PortfolioModel) model).reduceItem(p,
                                next, true);
                        for (PortfolioTransaction3 pt2 : trans) {
                            pt2.save();
                        }
                    }
                    break;
                case SPLIT:
                    // A split requires the backer to be a PortfolioTransaction2.
                    PortfolioTransaction2 pt = (PortfolioTransaction2) next.getBacker();
                    ((PortfolioModel) model).applySplit(pt, true);
                    break;
                default:
                    break;
            }
            ((PortfolioModel) model).applyCash(next, cashAffected);

            if (next.getSecondaryType() != null) {
                // The derived transaction is built from next and stored through saveTransaction
                // before it is processed.
                PortfolioTransaction t2 = new PortfolioTransaction(next, ((PortfolioModel) model));
                t2.setTransactionType(next.getSecondaryType());
                saveTransaction(t2);
                next = t2;
            } else {
                next = null;
            }
        }
    }

    /**
     * Add to model and save.
     */
    public final void saveTransaction(PortfolioTransaction3 transaction) {
        // The parent id is set before save so the stored record points at this portfolio.
        transaction.setParentId(((PortfolioModel) model).getId());
        ((PortfolioModel) model).addTransaction(transaction);
        transaction.save();
    }

    /**
     * Apply a transaction to an item.
     */
    public final void applyTransactionWithBacker(PortfolioTransaction3 t,
            PortfolioTransaction2 pt) {
        ((PortfolioModel) model).applyTransaction(t, pt);
        refreshAll();
    }

    /**
     * Prepare item to be added to this portfolio - returns the populated
     * item if the buy dialog was confirmed, otherwise null.
     */
    public final ObservableStock prepareItemForSymbol(String symbol) {
        ObservableStock stock = ((PortfolioModel) model).getEmptyItem();
        stock.setSymbol(symbol);

        // countExistingSymbols returns the buy dialog's result; 0 means confirmed. Otherwise the
        // symbol is cleared and null is returned.
        if (countExistingSymbols() == 0) {
            pricesTree.refresh();
            return stock;
        } else {
            stock.setSymbol("");
            pricesTree.refresh();
            return null;
        }
    }

    /**
     * Creates an item for the given selected item. If none is selected a blank
     * one is created.
     */
    public final ObservableStock getItemForSelection() {
        PortfolioPosition stock = (PortfolioPosition) selectedItem;
        ObservableStock result = null;
        // With no selection or no symbol, a blank item is returned. The dialog is still opened,
        // but its result is ignored.
        if ((stock != null) && (stock.getSymbol() != null)) {
            result = prepareItemForSymbol(stock.getSymbol());
        } else {
            result = ((PortfolioModel) model).getEmptyItem();
            countExistingSymbols();
        }
        return result;
    }

    /**
     * Creates a portfolio item for the given symbol and price.
     * 
     * @param symbol
     *            The symbol.
     * @param price
     *            Price per share.
     */
    public final ObservableStock prepareItemWithPrice(String symbol, float price) {
        ObservableStock stock = ((PortfolioModel) model).getEmptyItem();
        stock.setSymbol(symbol);
        stock.setBuyPrice(price);

        BuyDialog d = new BuyDialog(((PortfolioContext) context).shell());
        d.setStock(((PortfolioModel) model).getEmptyItem());
        d.setController(this);

        d.resetPriceEdited();

        // 0 means confirmed. On any other result the symbol and price are reset to "" and 0 and
        // null is returned.
        if (d.open() == Window.OK) {
            pricesTree.refresh();
            return stock;
        } else {
            stock.setSymbol("");
            stock.setBuyPrice(0.0f);
            pricesTree.refresh();
            return null;
        }
    }

    /**
     * Edit the currently selected item. Disallows editing of
     * virtual/aggregated stocks and empty items.
     */
    public final void editItem() {
        PortfolioPosition stock = (PortfolioPosition) selectedItem;
        // Aggregated ValuedStock rows and the model's empty item are never edited.
        if ((stock == null) || (stock instanceof ValuedStock) || (stock == ((PortfolioModel) model).getEmptyItem())) {
            return;
        }

        SellDialog d = new SellDialog(((PortfolioContext) context).shell());
        d.setStock(stock);
        d.setController(this);
        d.open();
    }

    /**
     * Delete currently selected item.
     */
    public final void deleteItem() {
        PortfolioPosition stock = (PortfolioPosition) selectedItem;
        // Deletion skips no selection, aggregated rows, the empty item and ObservablePosition
        // rows.
        if (stock == null) {
            return;
        } else if (stock instanceof ValuedStock) {
            return;
        } else if (stock == ((PortfolioModel) model).getEmptyItem()) {
            return;
        } else if (stock instanceof ObservablePosition) {
            return;
        }

        // acquire backing transaction, if one exists
        PortfolioTransaction bm = (PortfolioTransaction) ((PortfolioModel) model)
                .findTransaction(stock, PortfolioTransaction3.BUY);

        // The backing transaction may be null; the dialog receives it either way.
        DeleteItemDialog itemDialog = new DeleteItemDialog(((PortfolioContext) context).shell(), this, stock, bm);
        // Any result other than 0 cancels with nothing changed.
        if (itemDialog.open() != Window.OK) {
            return;
        }

        // The transaction is removed and reversed only when it exists and the user confirmed. The
        // item itself is removed in both cases.
        if (bm != null && itemDialog.confirmed) {
            // Order: unregister, drop from the model, then book the reversal to cash.
            bm.unregister();
            ((PortfolioModel) model).removeTransaction(bm);
            reverseTransaction(bm, itemDialog.adjustCash);

            LOG.debug("Deleted transaction: {}, {}, {}", bm.getSymbol(), bm.getTransactionType(),
                    bm.getTransactionDate());
        }

        removeItem(stock);

        refreshAll();

        PlatformUtil.showChart(null, null, null);
        LOG.debug("Deleted item {}, shares={}", stock.getSymbol(), Fmt.formatter.format(stock.getShares()));
    }

    /**
     * Unregister the item and remove it from the model.
     */
    private void removeItem(PortfolioPosition stock) {
        // Unregistered before removal from the model.
        stock.unregister();
        removeItemFromModel(stock);
    }

    /**
     * Remove item from the model and refresh the prices tree.
     */
    final void removeItemFromModel(PortfolioPosition stock) {
        ((PortfolioModel) model).removeItem(stock);
        ((PortfolioModel) model).cleanupGroup(stock);
        pricesTree.refreshItem(null);
    }

    /**
     * Delete currently selected transaction and apply reverse transaction
     * against running total.
     */
    public final void deleteTransaction() {
        PortfolioTransaction3 selection = selectedTransaction;
        if (selection == null) {
            return;
        }

        // May be null, in which case only the transaction is removed.
        PortfolioPosition stock = ((PortfolioModel) model).findItemFor(selection);

        DeleteTransactionDialog dialog = new DeleteTransactionDialog(((PortfolioContext) context).shell(),
                this, selection, stock);
        if (dialog.open() != Window.OK) {
            return;
        }

        LOG.debug("Deleting trans {}, amount={}, date={}, deleteItem={}, adjustCash={}",
            selection.getTransactionType().toString(),
            Fmt.formatter.format(selection.getAmount()),
            Fmt.formatter.formatDate(selection.getTransactionDate()),
            dialog.confirmDelete,
            dialog.cashAdjust
        );

        // an item associated with the transaction is removed too
        if(stock != null) {
            // Deleting a transaction also deletes its associated item and clears the chart.
            removeItem(stock);
            PlatformUtil.showChart(null, null, null);
        }
        selection.unregister();
        ((PortfolioModel) model).removeTransaction(selection);
        // A split is additionally undone in the model.
        if (selection.getTransactionType() == TransactionType2.SPLIT) {
            ((PortfolioModel) model).unapplySplit((PortfolioTransaction2) selection.getBacker());
        }

        // The reversal is booked after removal, using the cash choice from the dialog.
        reverseTransaction(selection, dialog.cashAdjust);
        refreshAll();
    }

    /**
     * Reverse a transaction - negates amount and costs and applies it
     * to the cash account.
     */
    final void reverseTransaction(PortfolioTransaction3 transaction, boolean linkExists) {
        ((PortfolioTransaction2) transaction.getBacker()).setAmount(-transaction.getAmount());
        // Costs are negated in place on the transaction itself, so reversing the same object twice
        // restores the original sign. For example, costs of 4.95 become -4.95 before applyCash.
        transaction.setCosts(-transaction.getCosts());

        ((PortfolioModel) model).applyCash(transaction, linkExists);
    }

    public final void newTransaction() {
        NewTransactionDialog d = new NewTransactionDialog(((PortfolioContext) context).shell());
        d.setController(this);

        if (d.open() == Window.OK) {
            // Runs only when the dialog was confirmed; the top-level portfolio is then
            // recalculated as well.
            refreshAll();
            PortfolioController3 fp = (PortfolioController3) Settings.getValue(PreferenceIds.UI_PF_TOPLEVEL_CONTROLLER);
            fp.recalculateAndRefresh();
        }
    }

    /**
     * Opens the buy dialog for the empty item and returns its result.
     */
    public final int countExistingSymbols() {
        // Returns the dialog's open code; callers treat 0 as confirmed.
        BuyDialog d = new BuyDialog(((PortfolioContext) context).shell());
        d.setStock(((PortfolioModel) model).getEmptyItem());
        d.setController(this);
        return d.open();
    }

    // show configuration dialog for alerts
    public final void addAlert() {
        PortfolioPosition stock = (PortfolioPosition) selectedItem;
        // Same guard as editItem: no selection, aggregated rows and the empty item are skipped.
        if ((stock == null) || (stock instanceof ValuedStock) || (stock == ((PortfolioModel) model).getEmptyItem())) {
            return;
        }
        
        final AlertManager alertMgr = (AlertManager) Settings.getValue(PreferenceIds.APP_ALERT_MGR);
        alertMgr.showConfigDialog(stock);
        // Refreshes the item's row after the alert settings may have changed.
        updateUi(stock);
    }

    // Launches a different dialog based on the selected tree
    public final void openDetails() {
        if(treeType.equals(PreferenceIds.PF_HISTORY_TREE)) {
            // In the history tree, nothing happens without a selected transaction.
            if(selectedTransaction == null) {
                return;
            }
            LOG.debug("HistDetails: {},{}", selectedTransaction.getSymbol(), selectedTransaction.getTransactionType());
            switch (selectedTransaction.getTransactionType()) {
                // show associated item with latest data
                case DIVIDEND:
                case CAPGAIN:
                case CAPGAIN_REINVEST:
                case DIVIDEND_REINVEST:
                case RETURN_OF_CAPITAL: {
                    PortfolioPosition stock = ((PortfolioModel) model).findItemFor(selectedTransaction);
                    Date date;
                    // The distribution dialog's date comes from the parent group's date added,
                    // else the item's own. With no item it is 10 days back.
                    if(stock != null) {
                        date = stock.getParentMultiItemModel() != null 
                            ? stock.getParentMultiItemModel().getDateAdded() : stock.getDateAdded();
                    } else {
                        date = DateProvider.daysAgo(10);
                    }

                    DistributionDialog dialog = new DistributionDialog(((PortfolioContext) context).shell(), selectedTransaction, date);
                    dialog.setController(this);

                    dialog.open();
                    break;
                }

                case SPLIT: {
                    StockSplitDialog dialog = new StockSplitDialog(((PortfolioContext) context).shell(), selectedTransaction);
                    dialog.setListener(this);
                    dialog.open();
                    break;
                }

                case CASH_IN:
                case OTHER_IN:
                case INTEREST_IN:
                case CASH_OUT:
                case OTHER_OUT:
                case INTEREST_OUT: {
                    TransactionDialog dialog = new TransactionDialog(((PortfolioContext) context).shell(),
                            selectedTransaction);
                    dialog.setController(this);

                    dialog.open();
                    break;
                }

                default: {
                    TransactionDetailsDialog dialog = new TransactionDetailsDialog(((PortfolioContext) context).shell());
                    dialog.setTransaction(selectedTransaction);
                    dialog.setController(this);
                    dialog.open();
                    break;
                }
            }
        } else {
            PortfolioPosition stock = (PortfolioPosition) selectedItem;
            // This guard excludes PortfolioStockSummary rows, whereas edit and delete exclude
            // ValuedStock.
            if ((stock == null) || (stock instanceof PortfolioStockSummary) || (stock == ((PortfolioModel) model).getEmptyItem())) {
                return;
            }

            // ObservablePosition rows are cast to PositionGroup, so they must be groups.
            if(stock instanceof ObservablePosition) {
                MultiLotDetailsDialog dialog = new MultiLotDetailsDialog(((PortfolioContext) context).shell(),
                        (PositionGroup) stock);
                dialog.setController(this);
                dialog.open();
            } else if(stock instanceof PortfolioCashRow) {
                TransactionDialog dialog = new TransactionDialog(((PortfolioContext) context).shell());
                dialog.setController(this);
                dialog.open();
            } else { 
                ItemDialog dialog = new ItemDialog(((PortfolioContext) context).shell());
                dialog.setStock((ObservableStock) stock);
                dialog.setController(this);
                dialog.open();
            }
        }
    }

    /**
     * Creates a dialog to add a distribution transaction for the selected
     * item. Does nothing if no item is selected.
     */
    public final void addTransactionFromItem() {
        PortfolioPosition stock = (PortfolioPosition) selectedItem;
        PortfolioTransaction t = null;
        if ((stock != null)) {
            PortfolioTransaction2 transaction = new PortfolioTransaction2();
            transaction.setSymbol(stock.getSymbol());
            transaction.setCurrency(stock.getCurrency());
            // A rate of 1.0 means no conversion; only other rates are copied onto the new
            // transaction.
            if(stock.getExchangeRate() != 1.0f) {
                transaction.setRate(stock.getExchangeRate());
            }
            // Not saved here; the dialog receives the unsaved transaction.
            t = new PortfolioTransaction(getStore(), transaction, ((PortfolioModel) model));
        
            DistributionDialog dialog = new DistributionDialog(((PortfolioContext) context).shell(), t, stock);
            dialog.setController(this);
            dialog.open();
        }
    }

    /**
     * Creates a split dialog to add a transaction for the selected item.
     * Does nothing if no item is selected.
     */
    public final void addSplitFromItem() {
        PortfolioPosition stock = (PortfolioPosition) selectedItem;
        PortfolioTransaction t = null;
        if(stock != null) {
            PortfolioTransaction2 transaction = new PortfolioTransaction2();
            transaction.setSymbol(stock.getSymbol());
            transaction.setCurrency(stock.getCurrency());
            if(stock.getExchangeRate() != 1.0f) {
                transaction.setRate(stock.getExchangeRate());
            }
            t = new PortfolioTransaction(getStore(), transaction, ((PortfolioModel) model));
        
            StockSplitDialog dialog = new StockSplitDialog(((PortfolioContext) context).shell(), t, stock);
            dialog.setListener(this);
            dialog.open();
        }
    }

    /**
     * Creates a dialog to add a cash transaction to this portfolio.
     */
    public final void addCashTransaction() {
        TransactionDialog d = new TransactionDialog(((PortfolioContext) context).shell());
        d.setController(this);
        d.open();
    }

    /**
     * Open sync dialog and potentially apply changes.
     */
    public final void syncPortfolio() {
        // A result of 1 means cancelled and is only logged.
        if(PlatformUtil.showSyncDialog(((PortfolioContext) context).shell(), ((PortfolioModel) model), false) == 1) {
            LOG.warn("Sync dialog canceled.");
        }
    }

    /**
     * Set listeners depending on the portfolio action menu.
     */
    public final void updateMenusAndChart(SelectionState state) {

        PlatformUtil.setMenuListeners(null, this);

        /*
         * Disable some context menu options depending on the active tree
         * and the selection.
         */
        MenuState menus = ((PortfolioContext) getContext()).menus;

        // Every item is enabled first, then disabled by tree and selection. Each call therefore
        // rebuilds the state from scratch instead of depending on the previous one.
        menus.menuItem2.setEnabled(true);
        menus.menuItem4.setEnabled(true);
        menus.menuItem5.setEnabled(true);
        menus.menuItem7.setEnabled(true);
        menus.menuItem8.setEnabled(true);
        menus.menuItem9.setEnabled(true);
        menus.menuItem10.setEnabled(true);
        menus.menuItem11.setEnabled(true);

        if(menus.controller.treeType.equals(PreferenceIds.PF_HISTORY_TREE)) {
            menus.menuItem7.setEnabled(false);
            menus.menuItem8.setEnabled(false);
            menus.menuItem9.setEnabled(false);
            menus.menuItem10.setEnabled(false);

            // In the history tree, only item 9 comes back, and only with a selection.
            if(state == SelectionState.SELECTION) {
                menus.menuItem9.setEnabled(true);
            }
        } else {
            if (state == SelectionState.EMPTY) {
                menus.menuItem8.setEnabled(false);
                menus.menuItem9.setEnabled(false);
                menus.menuItem10.setEnabled(false);
            } else {
                PortfolioPosition s = (PortfolioPosition) menus.controller.selectedItem;
                // Positions that belong to a group have item 8 disabled.
                if (s != null && s.getParentMultiItemModel() != null) {
                    menus.menuItem8.setEnabled(false);
                }
            }
        }

        /* update chart */
        String symbol = null;
        String name = null;
        PortfolioPosition position = null;
        // The history tree charts by symbol only, with no name or position.
        if(treeType.equals(PreferenceIds.PF_HISTORY_TREE)) {
            PortfolioTransaction3 s = selectedTransaction;
            if (s != null) {
                symbol = s.getSymbol();
            }
        } else {
            position = (PortfolioPosition) selectedItem;
            if (position != null) {
                symbol = position.getSymbol();
                name = position.getName();
            }
        }
        ShowChartAction action = (ShowChartAction) Settings.getValue(PreferenceIds.UI_MENUACT_SHOW_CHART);
        // The chart changes only while the show-chart action is checked.
        if (action.isChecked()) {
            PlatformUtil.showChart(symbol, name, position);
        }
    }

    public final void refreshPricesTree() {
        pricesTree.refresh();
    }

    /**
     * Run update UI thread in SWT Display loop for the given item.
     * 
     * @param o
     *            The item that has been updated and needs refreshing.
     */
    public final void updateUi(Object o) {
        // syncExec runs the task on the SWT UI thread and blocks the caller until it finishes, so
        // this can be called from background threads.
        Display.getDefault().syncExec(
                new PortfolioUpdateTask(this, o));
    }

    @Override
    public final void onShown() {
    }

    /**
     * Applies the quote to the portfolio model.
     */
    @Override
    public final void onItemChanged(LiveQuote q) {
        ((PortfolioModel) model).applyExchangeRate(q);
    }

    /**
     * Clears the status reporter and passes it the portfolio's symbols.
     */
    public final void refreshSymbols() {
        // Cleared first so the symbol list replaces the previous one instead of adding to it.
        statusReporter.clear();
        statusReporter.addError(((PortfolioModel) model).getSymbols());
    }

    // trees
    public final void refreshFundamentals() {
        historyTree.refresh();
    }

    public final void recreatePricesTree() {
        // The old tree is disposed before its replacement is built. The new one is expanded here
        // because refreshView expands only once.
        pricesTree.dispose();
        pricesTree = new PricesTree(this);
        pricesTree.initialize();
        pricesTree.expandAll();
    }

    public final PricesTree getPricesTree() {
        return pricesTree;
    }

    public final void recreateFundamentalsTree() {
        // Columns are restored here because refreshView restores them only once.
        historyTree.clearCaches();
        historyTree = new HistoryTreeView(this);
        historyTree.initialize();
        historyTree.restoreColumns();
    }

    public final HistoryTreeView getHistoryTree() {
        return historyTree;
    }

    // export, reports
    public final void exportPortfolio() {
        PlatformUtil.exportFile(((PortfolioContext) context).shell(), WatchlistType.PORTFOLIO,
                ((PortfolioModel) model).getName(), new ReportWriter(this));
    }

    public final void showReport() {
        PlatformUtil.printReport(((PortfolioContext) context).shell(), ((PortfolioModel) model).getName(),
                new ReportDataSource(this));
    }

    @Override
    public final Enum getFundamentalsInfoId() {
        return PrefKey.PF_FUNDAMENTALS_QT_INFO;
    }

    @Override
    public final Enum getLiveInfoId() {
        return PrefKey.PF_LIVE_QT_INFO;
    }

    @Override
    public final Enum getFundamentalsTableId() {
        return PreferenceIds.PF_FUNDAMENTALS_TREE;
    }

    @Override
    public final Enum getPricesTableId() {
        return PreferenceIds.PF_PRICES_TREE;
    }


    @Override
    public final SymbolItem addSymbol(String symbol) {
        return prepareItemForSymbol(symbol);
    }

    @Override
    public final void removeSelected() {
        deleteItem();
    }

    @Override
    public final void showEditDialog() {
        editItem();
    }

    @Override
    public final void showDetailDialog() {
        openDetails();
    }

    @Override
    public final int showAddDialog() {
        return countExistingSymbols();
    }

    @Override
    public final void showAlertManager() {
        addAlert();
    }

    @Override
    public final void refreshTable() {
        refreshPricesTree();
    }

    @Override
    public final void runOnUiThread(Object item) {
        updateUi(item);
    }

    @Override
    public final void exportToFile() {
        exportPortfolio();
    }

    @Override
    public final void printToPdf() {
        showReport();
    }

    @Override
    public final void updateActions(SelectionState state) {
        updateMenusAndChart(state);
    }


    /**
     * The quote of the pair from the currency to the portfolio's currency; null for the
     * portfolio's own currency or when no quote came.
     */
    private LiveQuote quoteForCurrency(Currency currency) {
        if (currency == null || currency.equals(((PortfolioModel) model).getCurrency())) {
            return null;
        }
        return findQuote(CurrencyUtil.currencyPair(currency, ((PortfolioModel) model).getCurrency()), false);
    }

    /**
     * The fundamentals already held for the symbol by a row of this portfolio, else an empty set
     * (the quote updates fill it).
     */
    private QuoteData lookupFundamentalsQuote(String symbol) {
        for (Object row : model.findBySymbol(symbol)) {
            if (row instanceof Security && ((Security) row).getFundamentalsQuote() != null) {
                return ((Security) row).getFundamentalsQuote();
            }
        }
        return new FundamentalsQuote();
    }


    @Override
    public final void load() {
        refreshView();
    }

    public final View getContext() {
        return context;
    }

    /** The widgets of the view by key (the trees). */
    public final WidgetRegistry getWidgetRegistry() {
        return (WidgetRegistry) context;
    }

    /** The portfolio whose transactions the history shows. */
    public final PortfolioModel getTransactionHistory() {
        return (PortfolioModel) model;
    }

    /**
     * The live-quote subscriptions of the portfolio's symbols, and the messages for the user.
     */
    private final class QuoteSubscriptions {
        /** Subscribes a symbol just added to the portfolio. */
        void addError(String symbol) {
            if (!symbolSubscriptions.contains(symbol)) {
                restartQuotes();
            }
        }

        /** Subscribes the given symbols (all of the portfolio's). */
        void addError(List symbols) {
            startQuotes();
        }

        void clear() {
            stopQuotes();
        }

        /** A note for the user, such as a currency mismatch. */
        void addMessage(String message) {
            LOG.warn("Portfolio {}: {}", getName(), message);
        }
    }


    /** The quote of the symbol, waiting for it. */
    public final LiveQuote findQuote(String symbol) {
        return findQuote(symbol, true);
    }


    /**
     * The daily bar of the symbol for the date: stored history first, else fetched; null when
     * there is none (today, or no data).
     */
    public final HistoricalQuote findBar(String symbol, Date date) {
        List results = new ArrayList();
        new DividendLookupTask(this, date, symbol, results).run();
        return results.isEmpty() ? null : (HistoricalQuote) results.get(0);
    }

    /**
     * The dividends the symbol paid between the dates; null after a failed search, which the
     * user is told of.
     */
    public final List<DividendRecord> fetchDividends(String symbol, Date from, Date to) {
        DividendCollector collector = new DividendCollector();
        try {
            HttpClientFactory.connect(new YahooDividendFetcher()).fetchDividends(symbol, from, to, collector);
            collector.throwIfErrors();
        } catch (FetchException e) {
            LOG.warn("Dividend search for {} failed", symbol, e);
            Display.getDefault().asyncExec(new DividendErrorDialogTask(this, symbol));
            return null;
        }
        return collector.dividends;
    }


    /** The main window (parent of the dialogs opened from cell edits). */
    public final MainWindow getWindow() {
        return (MainWindow) Settings.getValue(PreferenceIds.APP_WINDOW);
    }

}

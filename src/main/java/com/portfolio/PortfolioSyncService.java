/*
 * Keeps a portfolio model and its stored transactions in step in both directions. loadPortfolio
 * and createSyncPortfolio build a model from the historical series and value it. pullIntoPortfolio
 * rebuilds the model from the series and writes its items and buy transactions to storage.
 * pushToPortfolio turns the model's positions into added, adjusted, sell and removed transactions,
 * then books a cash adjustment. UI refreshes run on the SWT display thread through syncExec, which
 * blocks until they finish, and both sync directions end by overwriting the per-name cache entry.
 */
package com.portfolio;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.widgets.Display;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PortfolioSyncService {
    
    private final static Logger logger = LoggerFactory.getLogger(PortfolioSyncService.class);
    
    /**
     * Storage handle used for DAO access and passed to every series provider and portfolio model
     * built here.
     */
    private DbSchemaMigrator store;
    
    /**
     * Maps a portfolio name to a Boolean saying whether it has transactions. It is a raw HashMap
     * with no synchronization.
     */
    private Map existenceCache = new HashMap(); 
    
    public PortfolioSyncService(final DbSchemaMigrator store) {
        this.store = store;
    }
    
    
    public final Portfolio3 loadPortfolio(final String portfolioName) {
        // Verbose output is on here but off in the two sync methods.
        HistoricalSeriesProvider dls = new HistoricalSeriesProvider(store);
        dls.setVerbose(true);
        PriceSeries series = dls.buildSeries(portfolioName);
        return series.getPortfolio();
    }
    
    
    /**
     * Values the new model as of the last open day before today.
     */
    public final PortfolioModel createSyncPortfolio(final Portfolio3 sourcePortfolio) {
        PortfolioModel portfolioModel = new PortfolioModel(store, sourcePortfolio);
        // Update valuation
        Calendar cl = Calendar.getInstance();
        cl.add(Calendar.DAY_OF_MONTH, -1);
        // Skip closed days
        while(DateProvider.isClosedDay(cl)){
            // Starts from yesterday and steps back one day at a time. If isClosedDay reports both
            // yesterday and the day before as closed, valuation uses the day three days back.
            cl.add(Calendar.DAY_OF_MONTH, -1);
        }
        // Totals are recomputed after valuation, so they reflect the values just calculated.
        portfolioModel.calculateValue(cl, true); 
        portfolioModel.updateTotals();
        
        return portfolioModel;
    }
    
    
    public final boolean hasTransactions(String portfolioName) {
        // A cached answer, true or false, is returned without touching storage.
        Boolean cached = (Boolean)existenceCache.get(portfolioName);
        if (cached != null){
            return cached;
        }
        // The result of findByName is dereferenced directly, so the portfolio name must exist in
        // storage.
        Portfolio portfolio =  this.store.getPortfolioDao().findByName(portfolioName);
        int transaction_count = this.store.getTransactionDao().findByPortfolioId( portfolio.getId2() ).size();
        Boolean result;
        if (transaction_count > 0){
            result = Boolean.TRUE;
        } else {
            result = Boolean.FALSE;
        }
        
        existenceCache.put(portfolioName, result);
        return result;
    }
    
    
    /**
     * Overwrites the entry with FALSE instead of removing it, so the next hasTransactions call for
     * that name returns false without a query.
     */
    private void invalidateCache(String portfolioName) {
        existenceCache.put(portfolioName, Boolean.FALSE);    
    }
    
    /**
     * Pull source portfolio to sync portfolio.
     */
    public final void pullIntoPortfolio(final PortfolioModel syncPortfolio) {
        
        // Uses the model's own series provider with verbose off, and the rebuilt portfolio becomes
        // the source for the pull.
        HistoricalSeriesProvider seriesProvider = syncPortfolio.getPortfolioChartDatasetProvider();
        seriesProvider.setVerbose(false);
        PriceSeries series = seriesProvider.buildSeries(syncPortfolio.getName());
        Portfolio3 sourcePortfolio = series.getPortfolio();
        logger.debug("Original SHOULD PF:\n{}", sourcePortfolio.toString());
        logger.debug("Original WAS PF:\n{}", syncPortfolio.toString());
        
        // Get current overrides
        Map overrides = new HashMap();
        // Overrides are remembered by symbol before the items are unregistered and cleared, so
        // SyncPullRefreshTask can receive them. If two items share a symbol, only the last one's
        // override is kept.
        for (PortfolioPosition item : (List<PortfolioPosition>) syncPortfolio.getItems()) {
            if (item.getOverrides() != null){
                overrides.put(item.getSymbol(), item.getOverrides() );
            }
            item.unregister();
        }
        // Clearing the items runs on the UI thread and finishes before any source item is saved.
        Display.getDefault().syncExec( new PortfolioRefreshTask(syncPortfolio) );
        
        // Add all items to db
        for (PortfolioPosition item : (List<PortfolioPosition>) sourcePortfolio.getRawItems()) {
            
            // Each item is saved first, so it has an id before its buy transaction is linked to
            // it. An item without a buy transaction is still saved, but is logged and skipped.
            item.save();
            PortfolioTransaction3 trModel = item.getBuyTransaction();
            if (trModel == null){
                // Catch the error and proceed
                logger.error("Transaction model is null for: {}", item.getSymbol());
                continue;
            }
            trModel.setPortfolioItemId( item.getId() );
            trModel.save();
        }
        
        // The cash flag comes from the portfolio setting, or from the application default when the
        // portfolio has none.
        NamedValue cashSetting = syncPortfolio.loadSettingWithFallback(
                PrefKey.PF_UPDATE_CASH.name(), 
                Boolean.class, 
                (Boolean)AppDefaults.getSetting(PrefKey.PF_UPDATE_CASH));
        
        for (Iterator iterator = store.getTransactionDao().findByPortfolioId( syncPortfolio.getId() ).iterator(); iterator
                .hasNext();) {
            
            PortfolioTransaction2 t = (PortfolioTransaction2)iterator.next();
            // apply only for transaction without cash settings
            if (t.getFlag() == null ){
                // Transactions whose flag is already set keep it, and only null flags receive the
                // cash setting.
                t.setFlag( (Boolean)cashSetting.value );    
                store.getTransactionDao().update(t);
            }
        }

        // Refreshes the model on the UI thread from the source portfolio and the remembered
        // overrides.
        Display.getDefault().syncExec(new SyncPullRefreshTask(sourcePortfolio, overrides, syncPortfolio));
        
        // invalidate cache
        invalidateCache(syncPortfolio.getName());
        
        logger.debug("Sync completed.");
    }
    
    
    /**
     * Push sync portfolio to source portfolio.
     */
    public final void pushToPortfolio(final PortfolioModel syncPortfolio) {
        
        // The series is built before any transaction is touched, and its first point later dates
        // the cash adjustment.
        HistoricalSeriesProvider builder = syncPortfolio.getPortfolioChartDatasetProvider();
        builder.setVerbose(false);
        
        PriceSeries series = builder.buildSeries( syncPortfolio.getName() );
        // Builds the series over the maximum period. Only the date of its first point is used, for
        // the cash adjustment.
        ChartDataSet serie = series.build(TimePeriod.getStartDate(TimePeriod.MAX));
        Portfolio3 pf = series.getPortfolio();
        logger.info("Original SHOULD PF:\n{}", pf.toString());
        logger.info("Original WAS PF:\n{}", syncPortfolio.toString());
                
        List addedTransctions = new ArrayList();
                       
        // ---------------------------------------
        // Update cashflow settings
        // ---------------------------------------
        
        for (Iterator iterator = syncPortfolio.getTransactionModel().iterator(); iterator.hasNext();) {
            // Each transaction's cash flag is recomputed by the builder and saved before positions
            // are compared.
            PortfolioTransaction3 transactionData = (PortfolioTransaction3)iterator.next();
            boolean updateCash = builder.shouldUpdateCash(syncPortfolio, true, (PortfolioTransaction2)transactionData.getBacker() );
            transactionData.setCashAffected(updateCash);
            transactionData.save();
        }
        
        
        Portfolio3 sourcePortfolio = pf; 
        Portfolio3 targetPortfolio = syncPortfolio; 
        
        // --------------------------------------------
        // Add missing transactions to the transaction table
        // --------------------------------------------
        
        NamedValue cashSetting = syncPortfolio.loadSettingWithFallback(
                PrefKey.PF_UPDATE_CASH.name(), 
                Boolean.class, 
                (Boolean)AppDefaults.getSetting(PrefKey.PF_UPDATE_CASH));   
        
        PortfolioTransaction3 trModel;;
        for (PortfolioPosition item : (List<PortfolioPosition>) targetPortfolio.getRawItems()) {
            
            // Positions are matched to the stored portfolio by the id of their buy transaction. A
            // position with no buy transaction, or whose id isn't found, gets a new transaction.
            PortfolioPosition sourceStock = null;
            if (item.getBuyTransaction() != null ){
                sourceStock = sourcePortfolio.findItemById( item.getBuyTransaction().getId() );
            }
            if (sourceStock == null){
                // transaction model needed
                PortfolioTransaction3 transaction = targetPortfolio.reduceItemFor(item, null, 
                        Portfolio3.transactionTypeFor(item, true));
                item.setBuyTransaction(transaction);
                // Reinvested capital gains and dividends never affect cash, while other new
                // transactions follow the cash setting.
                if (transaction.getTransactionType() == TransactionType2.CAPGAIN_REINVEST || 
                        transaction.getTransactionType() == TransactionType2.DIVIDEND_REINVEST )
                {
                    transaction.setCashAffected(false); 
                } else {
                    transaction.setCashAffected(
                            ((Boolean)cashSetting.value).booleanValue()
                            );
                }
                updateExchangeRate( targetPortfolio, transaction);
                // Puts the sync marker in front of the existing comment.
                transaction.setComment("Added by ExampleApp synchronization;" + transaction.getComment());
                transaction.save();
                addedTransctions.add(transaction);
            }   
            else {
                // update existing transactions
                trModel = item.getBuyTransaction();
                // For a matched position, the transaction is refilled from the item, its share
                // count is restored, and its amount is recomputed for those shares.
                float sharesOld = trModel.getShares();
                targetPortfolio.fillTransaction(item, trModel, 
                        trModel.getTransactionType());
                trModel.setShares(sharesOld);
                trModel.setAmount( item.buyValueForShares(sharesOld) );
                updateExchangeRate( targetPortfolio, trModel);
                trModel.save();
                
                // Compares the item's share count with the transaction's. Example: a transaction
                // of 10 shares against an item of 15 gives +5, so the transaction grows to 15
                // shares at the item's buy value. An item of 6 gives -4: an existing partial
                // transaction of 5 shares skips the item, one of 3 shares leaves 4 - 3 = 1 share
                // to sell, and with none a 4-share sell is recorded.
                if (trModel.getShares() != item.getShares()){
                    float delta_shares = item.getShares() - trModel.getShares();
                    if (delta_shares > 0){
                        // Increase the existing transaction
                        TransactionType2 newBuyType = TransactionType2.BUY;
                        
                        trModel.setShares(item.getShares());
                        trModel.setAmount(item.getBuyValue());
                        trModel.setComment("SyncUp by ExampleApp synchronization;" + trModel.getComment());
                        trModel.save();
                    } else {
                        // Record sync sell transaction
                        TransactionType2 newSellType = TransactionType2.SELL;
                        // Check for an existing transaction
                        PortfolioTransaction3 existingTransaction = targetPortfolio.findTransaction( item, PortfolioTransaction3.ALLOW_PARTIAL);
                        if (existingTransaction != null) {
                            if (existingTransaction.getShares() >= Math.abs(delta_shares)){
                                continue;
                            }
                            delta_shares = Math.abs(delta_shares) - existingTransaction.getShares();
                        }
                        
                        // Copy transaction model
                        PortfolioTransaction3 trMod = targetPortfolio.wrapTransaction(((PortfolioTransaction2)trModel.getBacker()).copy());
                        trMod.setShares( Math.abs(delta_shares) );
                        trMod.setTransactionType( newSellType );
                        trMod.setCosts(0f); // No cost.
                        updateExchangeRate( targetPortfolio, trMod);
                        trMod.setComment("SyncDown by ExampleApp synchronization;" + trModel.getComment());
                        trMod.save();
                    }
                }
                
            }
            
            
                
        }
        
        
        // --------------------------------------------
        // Remove transactions
        // --------------------------------------------
        
        List removedTransctions = removeMissingTransactions(pf, syncPortfolio);
        
        // Hands the added and removed transactions to the UI thread for refresh. The cast relies
        // on addedTransctions being created as an ArrayList.
        Display.getDefault().syncExec(new SyncPushRefreshTask((ArrayList) addedTransctions, syncPortfolio, removedTransctions));
        
        // -----------------------------------------------------------
        // Handle cash
        // -----------------------------------------------------------
        pf = builder.buildSeries( syncPortfolio.getName() ).getPortfolio();
        // The portfolio is rebuilt after all transaction changes, so the cash difference is
        // measured against the updated state. A zero amount books nothing, and a nonzero one is
        // dated at the first point of the series built at the start of the push.
        PortfolioTransaction3 cashTransaction = pf.createCashAdjustment(syncPortfolio.getCash(), pf.getCash());
        if (cashTransaction.getAmount() != 0){
            cashTransaction.setCashAffected(true);
            // Use the first date of the series
            cashTransaction.setTransactionDate( serie.pointAt(0).getDate() );
            cashTransaction.setDescription(PortfolioTransaction3.describe(cashTransaction));
            cashTransaction.setComment("Added by ExampleApp synchronization;" + cashTransaction.getComment());
            cashTransaction.save();
        }
        
        // Marks the value chart for redraw because the transactions changed.
        syncPortfolio.setPortfolioValueChartDirty(true);
        // invalidate cache
        invalidateCache(syncPortfolio.getName());
        
    }

    
    /**
     * Walks the first argument's items. For each one whose buy transaction id has no match among
     * the second argument's items, it unregisters that transaction, removes it from the first
     * argument and collects it. The push passes the freshly built portfolio first and the sync
     * model second. Items without a buy transaction are left alone.
     */
    private static List removeMissingTransactions(Portfolio3 targetPortfolio, Portfolio3 sourcePortfolio) {
        List removeList = new ArrayList();
        PortfolioTransaction3 trModel;
        for (PortfolioPosition item : (List<PortfolioPosition>) targetPortfolio.getRawItems()) {
            
            PortfolioPosition fromMessageStock = null;
            if (item.getBuyTransaction() != null ){
                fromMessageStock = sourcePortfolio.findItemById( item.getBuyTransaction().getId() );
            }
            if (fromMessageStock == null && item.getBuyTransaction() != null){
                trModel = item.getBuyTransaction();
                trModel.unregister();
                targetPortfolio.removeTransaction(trModel);
                removeList.add(trModel);
                
                logger.info("rt:{}", trModel.getSummary());
            }
        }
        
        return removeList;
     }

    
    /**
     * Acts only when the transaction's currency differs from the portfolio's. It looks up the
     * currency-pair quote for the transaction date and stores its close as the rate, and with no
     * quote the rate stays unchanged.
     */
    private static void updateExchangeRate(Portfolio3 targetPortfolio, PortfolioTransaction3 trModel){
        if (targetPortfolio.getCurrency().equals( trModel.getCurrency() ) == false){
            HistoricalQuote fq = QuoteHistory.findQuote( CurrencyUtil.currencyPair( trModel.getCurrency(), targetPortfolio.getCurrency() ), 
                    trModel.getTransactionDate(), 
                    targetPortfolio.getDBUtil(), true);
            if (fq != null){
                trModel.setRate( fq.getClose() );
            }
        }    
    }

}

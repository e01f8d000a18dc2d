/*
 * Loads the folder tree: it fills the model, binds the tree viewer's content and label providers
 * to it, and creates the top-level and per-item controllers. It then marks the folder started and
 * makes the initial selection. Errors while loading are logged rather than thrown, and the finally
 * block still sets started and selects an item. Afterwards it schedules daily cache cleaning and a
 * one-off historical quote ensurer on the folder's timers.
 */
package com.portfolio;

import org.eclipse.core.databinding.observable.map.IObservableMap;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

/**
 * Loads the contents of the folder tree and creates the controllers for its
 * portfolios and watchlists.
 */
final class TreeDataLoader implements Runnable {

    private FolderController folder;

    TreeDataLoader(final FolderController folder) {
        this.folder = folder;
    }

    @Override
    public final void run() {
        FolderController.getLogger().debug("Loading data...");
        try {

            // load the watchlist and portfolio data
            folder.folderModel.loadItems();

            // bind the viewer to the model
            folder.treeViewer.setContentProvider(folder.folderModel);

            // bind the view to the model
            final IObservableMap[] numericCols = Bindings.observeColumns(folder.folderModel
                    .getObservableModel(), Row.class, folder.treeBuilder
                    .getColumnNames());
            folder.treeViewer.setLabelProvider(folder.treeBuilder
                    .createContentProvider(numericCols));
            
            // Input is set only after both providers are in place, as a JFace content viewer
            // requires.
            folder.treeViewer.setInput(folder.folderModel.getObservableModel());

            // create the controllers
            folder.portfolioTopLevelController = (PortfolioController3) folder
                    .createController(folder.folderModel
                            .getPortfolioTopLevelRow());
            // Published under UI_PF_TOPLEVEL_CONTROLLER once created.
            Settings.setValue(PreferenceIds.UI_PF_TOPLEVEL_CONTROLLER, folder.portfolioTopLevelController);
            
            // load the watchlist top level controller
            folder.createController(folder.folderModel
                    .getWatchlistTopLevelRow());

            // create the portfolio and watchlist controllers
            final Iterator it2 = folder.folderModel.getPortfolios().iterator();
            while (it2.hasNext()) {
                final PortfolioModel pf = (PortfolioModel) it2.next();
                // Each portfolio gets its own try block, so one failing controller does not stop
                // the rest; watchlists below are handled the same way.
                try {
                    folder.createController(pf);
                } catch (Throwable t) {
                    FolderController.getLogger().info(
                            "Got exception getting controller for Portfolio: "
                                    + pf.getName(), t);
                }
            }
            final Iterator it1 = folder.folderModel.getWatchlists().iterator();
            while (it1.hasNext()) {
                final WatchlistModel wl = (WatchlistModel) it1.next();
                try {
                    folder.createController(wl);
                } catch (Throwable t) {
                    FolderController.getLogger().info(
                            "Got exception getting controller for Watchlist: "
                                    + wl.getName(), t);
                }
            }
        } catch (Throwable t) {
            FolderController.getLogger().info(
                    "Got exception during bindTreeViewer runnable.", t);
        } finally {
            // used in switchTo(node), which is called during selectInitial
            folder.started = true;
            // Runs after started is true, so switchTo builds and shows the selected controller
            // instead of the loading view.
            folder.selectInitial();
            FolderController.getLogger().debug("Loading data completed.");
        }

        // Housekeeping: Purge the cache of old quotes
        folder.cancelCacheCleaner();
        // The previous task is cancelled first, so running this loader again does not leave an
        // older cleaner scheduled.
        folder.cacheCleanerTask = new QuoteCacheClearTask();
        final Date startTime = DateProvider.now();
        final Calendar cal = Calendar.getInstance();
        cal.setTime(startTime);
        // The first run is 24 hours from now, and it then repeats every 24*60*60*1000 = 86,400,000
        // ms.
        cal.add(Calendar.HOUR_OF_DAY, 24);
        FolderController.log.debug("Folders - HistoricalQuote cache cleaner scheduled for {}", cal.getTime().toString());
        // schedule it for daily
        folder.cacheCleanerTimer.schedule(folder.cacheCleanerTask, cal.getTime(), 24 * 60 * 60 * 1000L);

        // Schedule the historical quote ensurer
        folder.cancelEnsurer();
        folder.ensurerTask = new HistoricalQuoteEnsurerTask(folder);
        // The ensurer runs once, 20,000 ms (20 s) after loading, with no repeat period.
        folder.ensurerTimer.schedule(folder.ensurerTask, 20000L);

        // done
        FolderController.getLogger().debug("Loading data runnable done.");
    }
}

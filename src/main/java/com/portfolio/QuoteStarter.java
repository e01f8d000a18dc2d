/*
 * Starts quote updates for every portfolio, then every watchlist, in the folder model. Each
 * controller comes through createController, so one is built here if TreeDataLoader did not cache
 * it. A failure for one item, including a cached controller of another type failing the cast, is
 * logged and the loop moves on. Each item is followed by a 225 ms pause. ChartLoader runs this on
 * its own thread after the tree data has loaded.
 */
package com.portfolio;

import java.util.Iterator;

/**
 * Runnable that starts quotes for each portfolio and watchlist, one after the other.
 */
final class QuoteStarter implements Runnable {
    
    private FolderController folder;
    
    QuoteStarter(final FolderController folder) {
        this.folder = folder;
    }

    public final void run() {
        FolderController.log.debug("StartAllQuotes - start ");

        Iterator i = folder.folderModel.getPortfolios().iterator();
        while (i.hasNext()) {
            final PortfolioModel pf = (PortfolioModel) i.next();
            try {
                final PortfolioController pfc = (PortfolioController) folder
                        .createController(pf);
                pfc.startQuotes();
            } catch (Throwable t) {
                FolderController.log
                        .info("Got exception getting controller for Portfolio: "
                                + pf.getName(), t);
            }
            FolderController.pauseBriefly();
        }

        i = folder.folderModel.getWatchlists().iterator();
        while (i.hasNext()) {
            final WatchlistModel wl = (WatchlistModel) i.next();
            try {
                final WatchlistView wlc = (WatchlistView) folder
                        .createController(wl);
                wlc.startQuotes();
            } catch (Throwable t) {
                FolderController.log
                        .info("Got exception getting controller for Watchlist: "
                                + wl.getName(), t);
            }
            FolderController.pauseBriefly();
        }

        FolderController.log.debug("StartAllQuotes - done");
    }
}

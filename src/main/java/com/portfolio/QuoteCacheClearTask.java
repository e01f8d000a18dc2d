/*
 * Timer task that logs a debug message and clears the QuoteHistory cache each time the timer runs
 * it.
 */
package com.portfolio;

import java.util.TimerTask;

final class QuoteCacheClearTask extends TimerTask {
    
    QuoteCacheClearTask() {
    	super();
    }
    
    @Override
    public final void run() {
        // Clear the QuoteHistory cache
        FolderController.getLogger().debug("Clearing HistoricalQuote quote cache.");
        QuoteHistory.clearCache();
    } // run
} // QuoteCacheClearTask

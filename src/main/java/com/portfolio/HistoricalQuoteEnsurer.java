package com.portfolio;

import java.util.LinkedHashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Downloads the daily history of every symbol held in a portfolio or watched in a watchlist, one
 * symbol after the other. A stop request ends the run after the current symbol.
 */
public class HistoricalQuoteEnsurer {

    private static final Logger log = LoggerFactory.getLogger(HistoricalQuoteEnsurer.class);

    private final HistoricalQuoteManager manager;
    private volatile boolean running = false;
    private volatile boolean stopRequested = false;

    public HistoricalQuoteEnsurer(HistoricalQuoteManager manager) {
        this.manager = manager;
    }

    /**
     * Ensures the history of all symbols; returns at once if a run is already going on.
     */
    public void ensureAll() {
        synchronized (this) {
            if (running) {
                return;
            }
            running = true;
            stopRequested = false;
        }
        try {
            DbSchemaMigrator db = (DbSchemaMigrator) Settings.getValue(PrefKey.APP_DBUTIL);
            Set symbols = new LinkedHashSet();
            symbols.addAll(db.getPortfolioItemDao().findDistinctSymbols());
            symbols.addAll(db.getWatchlistItemDao().findDistinctSymbols());
            log.info("Ensuring historical quotes of {} symbols.", Integer.valueOf(symbols.size()));
            for (Object symbol : symbols) {
                if (stopRequested) {
                    log.info("Ensuring historical quotes stopped on request.");
                    break;
                }
                try {
                    manager.ensure((String) symbol);
                } catch (FetchException e) {
                    log.warn("Could not ensure historical quotes of {}.", symbol, e);
                }
            }
        } finally {
            running = false;
        }
    }

    /**
     * Asks a running ensureAll to stop after the current symbol.
     */
    public void requestStop() {
        stopRequested = true;
    }

    public boolean isRunning() {
        return running;
    }
}

package com.portfolio;

import java.util.TimerTask;

/**
 * Runs once per application start on the ensurer timer. It retries every two minutes until the
 * version checker reports a working connection.
 */
final class HistoricalQuoteEnsurerTask extends TimerTask {
    private FolderController controller;

    
    HistoricalQuoteEnsurerTask(final FolderController c) {
        super();
        this.controller = c;
    } 

    
    @Override
    public final void run() {
        if ((Boolean) AppUtil.getSetting(PrefKey.PREF_ENSURE_HISTS_ON_START).value) {
            // Before we try to get quotes, do a simple connection check...
            if (((VersionChecker) Settings.getValue(PreferenceIds.APP_GET_CURRENT_VERSION_LISTENER)).getConnectionStatus()
                    == ConnectionState.CONNECTION_OK) {
                // Cancel the Timer so we don't have another crack at this
                // during the lifetime of the application.
                this.controller.ensurerTimer.cancel();
    
                FolderController.getLogger().debug("Running HistoricalQuoteEnsurer");
    
                // Cancelling the timer does not stop this run, so ensureAll still completes on the
                // timer thread.
                HistoricalQuoteEnsurer e = (HistoricalQuoteEnsurer) Settings.getValue(PreferenceIds.APP_HISTORICAL_QUOTE_ENSURER);
                e.ensureAll();                
            }
            else {
                FolderController.getLogger().debug("Rescheduling HistoricalQuoteEnsurer");
                
                // No good. Try again in two minutes.
                this.cancel();
                // A TimerTask cannot be scheduled twice, so each retry needs a new instance.
                HistoricalQuoteEnsurerTask mh = new HistoricalQuoteEnsurerTask(controller);
                this.controller.ensurerTimer.schedule(mh, 2 * 60 * 1000); // Two minutes.
            }
        }
        else {
            // Since the setting is unset then we cancel.
            this.controller.ensurerTimer.cancel();
        }
    } // run
} // HistoricalQuoteEnsurerTask

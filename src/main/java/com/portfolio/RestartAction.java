/*
 * Defers an application restart until the historical quote ensurer has stopped. restart asks the
 * ensurer to stop, and a new thread waits for that. The display thread then shuts the window down,
 * releases static resources and calls the inherited restart through superRestart.
 */
package com.portfolio;

import java.util.List;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RestartAction extends ListContainer {
    static final Logger LOG;

    public RestartAction(Object parent, String name) {
        super(parent, name);
        List platforms;
        // Keeps the inherited launch command when the platform manager reports none.
        if((platforms = ((Platform) Settings.getValue(PreferenceIds.APP_PLATFORM_MGR)).getLaunchCommand()) != null) {
            this.launchCommand = platforms;
        }

    }

    @Override
    public final boolean restart() {
        // Returns true at once; the restart itself happens later on another thread's path.
        this.runAfterEnsurer(new RestartRunnable(this));
        return true;
    }

    @Override
    public final boolean restart(List extraOptions, List programArgs) {
        this.runAfterEnsurer(new RestartWithOptionsRunnable(this, extraOptions, programArgs));
        return true;
    }

    public final void runAfterEnsurer(Runnable runnable) {
        HistoricalQuoteEnsurer ensurer;
        (ensurer = (HistoricalQuoteEnsurer) Settings.getValue(PreferenceIds.APP_HISTORICAL_QUOTE_ENSURER)).requestStop();
        (new Thread(new WaitForEnsurerRunnable(this, ensurer, runnable))).start();
    }

    @Override
    protected final List getPlatformList() {
        return ((Platform) Settings.getValue(PreferenceIds.APP_PLATFORM_MGR)).getJvmArguments();
    }

    // Runs the inherited restart once the deferred task fires.
    boolean superRestart() {
        return super.restart();
    }

    /**
     * The same bridge for the overload that takes extra options and program arguments.
     */
    boolean superRestart(List extraOptions, List programArgs) {
        return super.restart(extraOptions, programArgs);
    }

    static {
        LOG = LoggerFactory.getLogger(RestartAction.class);
    }
}

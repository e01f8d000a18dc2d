/*
 * Last step of a restart with extra options and program arguments. It logs both lists joined into
 * strings, then passes them unchanged to the owner's inherited restart via superRestart.
 */
package com.portfolio;

import java.util.List;

final class RestartWithOptionsRunnable implements Runnable {
    private List extraOptions;
    private List programArgs;
    private RestartAction owner;

    RestartWithOptionsRunnable(RestartAction owner, List extraOptions, List programArgs) {
        this.owner = owner;
        this.extraOptions = extraOptions;
        this.programArgs = programArgs;
    }

    public final void run() {
        RestartAction.LOG.debug("Restarting StockMarketEye now with extraOptions:{} and programArgs:{}", Strings.join(this.extraOptions), Strings.join(this.programArgs));
        RestartAction.LOG.info(this.owner.toString());
        this.owner.superRestart(this.extraOptions, this.programArgs);
    }
}

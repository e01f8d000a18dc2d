/*
 * Last step of a plain restart: logs the owner, then runs its inherited restart through
 * superRestart.
 */
package com.portfolio;

final class RestartRunnable implements Runnable {
    private RestartAction owner;

    RestartRunnable(RestartAction owner) {
        this.owner = owner;
    }

    public final void run() {
        RestartAction.LOG.info("Restarting StockMarketEye now.");
        RestartAction.LOG.info(this.owner.toString());
        this.owner.superRestart();
    }
}

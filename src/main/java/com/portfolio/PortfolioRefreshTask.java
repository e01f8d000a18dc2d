/*
 * Clears a portfolio model's items. The sync service runs it on the UI thread before the model is
 * repopulated.
 */
package com.portfolio;

final class PortfolioRefreshTask implements Runnable {
        
    private PortfolioModel portfolio;
        
    PortfolioRefreshTask(PortfolioModel portfolio) {
            this.portfolio = portfolio;
    }

    @Override
    public final void run() {
        portfolio.clearItems();
    }
    
}

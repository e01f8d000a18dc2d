package com.portfolio;

final class StockTableModelInitializer implements Runnable {
    private PortfolioModel portfolio;

    StockTableModelInitializer(PortfolioModel portfolio) {
        this.portfolio = portfolio;
    }

    /**
     * Replaces portfolio.observableItems with a new model over items, typed as PortfolioPosition.
     */
    public final void run() {
        portfolio.observableItems = new ObservableModel(portfolio.items, PortfolioPosition.class);
    }
}

package com.portfolio;

final class TransactionTableModelInitializer implements Runnable {
    private PortfolioModel portfolio;

    TransactionTableModelInitializer(PortfolioModel portfolio) {
        this.portfolio = portfolio;
    }

    /**
     * Replaces portfolio.observableTrans with a new model over the transaction model, typed as
     * PortfolioTransaction3.
     */
    public final void run() {
        portfolio.observableTrans = new ObservableModel(portfolio.getTransactionModel(),
                PortfolioTransaction3.class);
    }
}

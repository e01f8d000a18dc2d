package com.portfolio;

final class PortfolioPropertyChangeRunnable implements Runnable {
    private String propertyName;
    private Object oldValue, newValue;
    private PortfolioModel portfolio;

    PortfolioPropertyChangeRunnable(PortfolioModel portfolio, String propertyName, Object oldValue, Object newValue) {
        this.portfolio = portfolio;
        this.propertyName = propertyName;
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    /**
     * Fires on the portfolio's own propertyChangeSupport when run, using the values captured at
     * construction.
     */
    public final void run() {
        portfolio.propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }
}

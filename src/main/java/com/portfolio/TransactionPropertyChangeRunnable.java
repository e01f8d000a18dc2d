package com.portfolio;

final class TransactionPropertyChangeRunnable implements Runnable {
    private String propertyName;
    private Object oldValue, newValue;
    private PortfolioTransaction transaction;

    TransactionPropertyChangeRunnable(PortfolioTransaction transaction, String propertyName, Object oldValue,
            Object newValue) {
        this.transaction = transaction;
        this.propertyName = propertyName;
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    /**
     * Fires on the transaction's own propertyChangeSupport when run, using the old and new values
     * captured at construction.
     */
    public final void run() {
        transaction.propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }
}

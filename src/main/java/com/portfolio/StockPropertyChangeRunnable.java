package com.portfolio;

final class StockPropertyChangeRunnable implements Runnable {
    private String propertyName;
    private Object oldValue, newValue;
    private ObservableStock stock;

    StockPropertyChangeRunnable(ObservableStock stock, String propertyName, Object oldValue, Object newValue) {
        this.stock = stock;
        this.propertyName = propertyName;
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    public final void run() {
        // Fires on the stock's own propertyChangeSupport when run, using the values captured at
        // construction.
        stock.propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }
}

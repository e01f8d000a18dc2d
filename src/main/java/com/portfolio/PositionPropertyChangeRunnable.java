package com.portfolio;

final class PositionPropertyChangeRunnable implements Runnable {
    private String propertyName;
    private Object oldValue, newValue;
    private ObservablePosition position;

    PositionPropertyChangeRunnable(ObservablePosition position, String propertyName, Object oldValue, Object newValue) {
        this.position = position;
        this.propertyName = propertyName;
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    /**
     * Fires on the position's own propertyChangeSupport when run, with the values captured at
     * construction.
     */
    public final void run() {
        position.propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }
}

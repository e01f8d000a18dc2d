package com.portfolio;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * A JavaBean whose property changes can be observed (the data binding of the views listens
 * through these two methods).
 */
public abstract class ModelObject {
	private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(listener);
	}

	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		changeSupport.firePropertyChange(propertyName, oldValue, newValue);
	}
}

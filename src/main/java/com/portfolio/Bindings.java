package com.portfolio;

import org.eclipse.core.databinding.beans.typed.BeanProperties;
import org.eclipse.core.databinding.observable.map.IObservableMap;
import org.eclipse.core.databinding.observable.set.IObservableSet;
import org.eclipse.core.databinding.observable.value.IObservableValue;

/**
 * Observes bean properties for the column views: one map per column from each row of a set to
 * the row's property value, so labels follow property changes.
 */
public final class Bindings {

	private Bindings() {
	}

	public static IObservableMap[] observeColumns(IObservableSet rows, Class rowType, String[] propertyNames) {
		IObservableMap[] maps = new IObservableMap[propertyNames.length];
		for (int i = 0; i < propertyNames.length; i++) {
			maps[i] = BeanProperties.value(rowType, propertyNames[i]).observeDetail(rows);
		}
		return maps;
	}

	/** Same as observeColumns. */
	public static IObservableMap[] buildColumnMetas(IObservableSet rows, Class rowType, String[] propertyNames) {
		return observeColumns(rows, rowType, propertyNames);
	}

	public static IObservableValue observeValue(Object bean, String propertyName) {
		return BeanProperties.value(propertyName).observe(bean);
	}
}

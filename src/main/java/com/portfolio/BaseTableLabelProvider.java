package com.portfolio;

import org.eclipse.core.databinding.observable.map.IObservableMap;
import org.eclipse.jface.databinding.viewers.ObservableMapLabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * JFace's label provider over observed column maps, with the cell text and image asked for by
 * getText and getImage (element, column index).
 */
public abstract class BaseTableLabelProvider extends ObservableMapLabelProvider {

	public BaseTableLabelProvider(IObservableMap[] columns) {
		super(columns);
	}

	public abstract String getText(Object element, int columnIndex);

	public abstract Image getImage(Object element, int columnIndex);

	@Override
	public String getColumnText(Object element, int columnIndex) {
		return getText(element, columnIndex);
	}

	@Override
	public Image getColumnImage(Object element, int columnIndex) {
		return getImage(element, columnIndex);
	}
}

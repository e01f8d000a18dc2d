/*
 * Adds 8 pixels to the event width when the row's ConfigurableItem reports the property of that
 * column's ColumnDefinition as set. Rows without data and column indexes missing from the map keep
 * their width.
 */
package com.portfolio;

import java.util.Map;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ColumnWidthListener implements Listener {
	private Map specsByIndex;

	ColumnWidthListener(final Map specsByIndex) {
		this.specsByIndex = specsByIndex;
	}

	public final void handleEvent(final Event event) {
		if (event.item.getData() == null) {
			return;
		}

		ConfigurableItem data = (ConfigurableItem) event.item.getData();
		ColumnDefinition spec;

		if ((spec = (ColumnDefinition) this.specsByIndex.get(event.index)) == null) {
			return;
		}

		if (data.isPropertySet(spec.getField())) {
			event.width += 8;
		}
	}
}

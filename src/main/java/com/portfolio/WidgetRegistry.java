package com.portfolio;

import java.util.HashMap;
import java.util.Map;

/**
 * Widgets of a panel or dialog kept by key (a PreferenceIds or WidgetKey constant), so other code
 * can find them without a field for each.
 */
public class WidgetRegistry {

	private final Map widgets = new HashMap();

	/**
	 * A widget put under a key that is already used replaces the earlier one.
	 */
	public void putWidget(Enum key, Object widget) {
		widgets.put(key, widget);
	}

	/**
	 * Null when nothing was put under the key.
	 */
	public Object getWidget(Enum key) {
		return widgets.get(key);
	}

	/**
	 * The widget under the key as the given type; a widget of another type throws
	 * ClassCastException.
	 */
	public <T> T getWidget(Enum key, Class<T> type) {
		return type.cast(widgets.get(key));
	}
}

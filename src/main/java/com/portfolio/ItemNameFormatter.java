package com.portfolio;

/**
 * Custom class to format an item key.
 *
 */
public class ItemNameFormatter extends StatusReporter {
	/**
	 * itemKey must be an Entity, or the cast throws ClassCastException.
	 */
	@Override
	public final String formatItemName(final Object itemKey) {
		return ((Entity) itemKey).getKey().toString();
	} // formatItemName
} // ItemNameFormatter

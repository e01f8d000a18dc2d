package com.portfolio;

/**
 * How an item dialog opens: to add an item, to add one filled with defaults, or to show an
 * existing item's details.
 */
public enum DialogMode {
	ADD,
	ADD_WITH_DEFAULTS,
	DETAILS
}

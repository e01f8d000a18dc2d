package com.portfolio;

/**
 * What is selected in a view: nothing yet, an empty selection, or a row.
 */
public enum SelectionState {
	NONE,
	EMPTY,
	SELECTION
}

package com.portfolio;

/**
 * Controller of a folder-tree row, shown in the content pane while its row is selected.
 */
public interface ItemController {
	View getView();

	/**
	 * Called each time the row is selected and its view shown.
	 */
	void activate();

	/**
	 * Called when the program closes.
	 */
	void close();

	/**
	 * Deletes the row's list.
	 */
	void delete();
}

/*
 * When the search tool item is selected, runs the results search with the text of the target
 * view's search field; the table ignores blank text.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Text;

final class SearchButtonListener extends SelectionAdapter {
	
	private SymbolSearchView view;
	
	SearchButtonListener(SymbolSearchView view) {
		super();
		this.view = view;
	}
	/**
	 * Event handler is called when the search button is selected.
	 */
	public final void widgetSelected(SelectionEvent event) {
		Text searchText = (Text)view.target.getView().getItem(PreferenceIds.ILV_SEARCH_TEXT);
		view.resultsView.search(searchText.getText());
	}
}

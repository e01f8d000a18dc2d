/*
 * When the close tool item is selected, this hides the import target's view and clears the symbol
 * search results held by the search view.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class CloseSearchListener extends SelectionAdapter {
	
	private SymbolSearchView view;
	
	CloseSearchListener(SymbolSearchView view) {
		super();
		this.view = view;
	}
	public final void widgetSelected(SelectionEvent event) {
		view.target.getView().setVisible(false);
		view.resultsView.clearResults();
	}
}

/*
 * Runs the symbol search with the field's current text on both plain and default selection, so
 * pressing Enter in the search field starts a search; blank text does nothing.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Text;

final class SearchTextListener implements SelectionListener {
	private Text text;
	private SymbolSearchView view;
	SearchTextListener(SymbolSearchView view, Text text) {
		this.view = view;
		this.text = text;
	}
	public final void widgetDefaultSelected(SelectionEvent se) {
		view.resultsView.search(text.getText());
	}
	public final void widgetSelected(SelectionEvent selectionEvent) {
		view.resultsView.search(text.getText());
	}
}

package com.portfolio;

import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Text;

/**
 * Searches again on every key release, giving search-as-you-type.
 */
final class SearchKeyListener extends KeyAdapter {
	
	private Text text;
	private SymbolSearchView view;
	
	SearchKeyListener(SymbolSearchView view, Text text) {
		super();
		this.view = view;
		this.text = text;
	}
	/**
	 * Event handler is called when the search text box sees a character.
	 */
	public final void keyReleased(KeyEvent keyEvent) {
		// Keys that do not change the text also trigger a search; blank text is ignored by the
		// table.
		view.resultsView.search(text.getText());
	}
}

package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Opens the panel's editor when the pencil button is pressed.
 */
final class EditSymbolListener extends SelectionAdapter {

	private SymbolPanel panel;
	
	EditSymbolListener(SymbolPanel panel) {
		super();
		this.panel = panel;
	}
	/**
	 * Event handler is called when the pencil button is clicked.
	 */
	public final void widgetSelected(SelectionEvent event) {
		// The editor starts from the symbol currently on the label.
		panel.showEditor(panel.symbolLabel.getText());
	}
}

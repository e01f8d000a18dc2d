/*
 * Moves the selected column from the selector's available table to its visible table when the
 * button is pressed.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class MoveRightButtonListener extends SelectionAdapter {
	private ColumnSelectorComposite selector;
	
	MoveRightButtonListener(ColumnSelectorComposite selector) {
	   this.selector = selector;
	}
	
	public final void widgetSelected(SelectionEvent evt)
    {
	   selector.moveRight();
	}
}

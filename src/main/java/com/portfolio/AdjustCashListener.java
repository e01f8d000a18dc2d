package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

/**
 * Just sets the "adjust cash" boolean in DeleteTransactionDialog whenever a user changes the checkbox
 * related to this in the dialog.
 * 
 *
 */
final class AdjustCashListener extends SelectionAdapter {
	
	/**
	 * The checkbox whose state is copied into the dialog on each change.
	 */
	private Button button;
	
	private DeleteTransactionDialog owner;
	
	AdjustCashListener(DeleteTransactionDialog owner, Button button) {
		this.owner = owner;
		this.button = button;
	}
	
	/**
	 * Whenever the selection changes, we set "cashAdjust" in the parent dialog to the current
	 * selection value of the checkbox, either true or false.
	 */
	public final void widgetSelected(SelectionEvent e) {
		// Reads the button itself rather than the event, so the field always equals the checkbox's
		// current state.
		owner.cashAdjust = button.getSelection();
	}

}

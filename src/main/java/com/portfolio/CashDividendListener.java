package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

/**
 * Enables the update-cash checkbox while the cash radio is selected. SWT also fires this on the
 * radio being deselected, so it disables the checkbox then.
 */
final class CashDividendListener extends SelectionAdapter {
	private DistributionDialog dialog;
	private Button button;
	
	CashDividendListener(DistributionDialog dialog, Button button) {
		this.dialog = dialog;
		this.button = button;
	}
	
	/**
	 * When the cash dividend button is selected, enable or disable the 
	 * update cash button based on the selection state of the cash 
	 * dividend button. If it is pushed in , keep the update cash button enabled.
	 * 
	 * Otherwise, disable the update cash button.
	 * 
	 * @param e the selection event
	 */
	@Override
	public final void widgetSelected(SelectionEvent e) {
	    // In edit mode the dialog ignores this value and keeps the checkbox disabled.
	    dialog.setUpdateCashEnabled( button.getSelection() );
	}
}

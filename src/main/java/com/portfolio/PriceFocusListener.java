package com.portfolio;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

final class PriceFocusListener extends FocusAdapter {
	private DistributionDialog dialog;
	
	PriceFocusListener(DistributionDialog dialog) {
		this.dialog = dialog;
	}
	
	/**
	 * When the cursor leaves the Price Per Share field,
	 * the Number of shares is calculated and its field populated  
	 * 
	 * @param e the focus lost event
	 */
	@Override
	public final void focusLost(FocusEvent e) {
	    // Recomputes shares from total / price each time the price field loses focus.
	    dialog.updateSharesFromTotal();
	}
}

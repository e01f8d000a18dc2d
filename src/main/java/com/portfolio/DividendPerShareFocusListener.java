package com.portfolio;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

final class DividendPerShareFocusListener extends FocusAdapter {
	private DistributionDialog dialog;
	
	DividendPerShareFocusListener(DistributionDialog dialog) {
		this.dialog = dialog;
	}
	
	/**
	 * When the cursor leaves the Distribution Per Share field,
	 * the Total distribution amount is calculated and its field populated  
	 * 
	 * @param e the focus lost event
	 */
	@Override
	public final void focusLost(FocusEvent e) {
	    // Recomputes the total from per share × share balance. Nothing is written unless per share
	    // is above 0.
	    dialog.updateTotalFromPerShare();
	}
}

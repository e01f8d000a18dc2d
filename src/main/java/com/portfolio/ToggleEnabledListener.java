package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * The "Use current market price?" check box: while it is checked, the price can not be typed or
 * fetched.
 */
final class ToggleEnabledListener extends SelectionAdapter {
	private final Text priceText;
	private final Button marketPrice;
	private final Label priceLabel;
	private final Button getPrice;

	ToggleEnabledListener(Text priceText, Button marketPrice, Label priceLabel, Button getPrice) {
		this.priceText = priceText;
		this.marketPrice = marketPrice;
		this.priceLabel = priceLabel;
		this.getPrice = getPrice;
	}

	@Override
	public final void widgetSelected(SelectionEvent e) {
		boolean typed = !marketPrice.getSelection();
		priceText.setEnabled(typed);
		priceLabel.setEnabled(typed);
		getPrice.setEnabled(typed);
	}
}

package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

/**
 * The Buy / "Sell Short" choice of the add dialog: the cash check box follows the portfolio's
 * update-cash setting again whenever the trade type changes.
 */
final class ShareCheckListener extends SelectionAdapter {
	private final PortfolioItemDialog dialog;
	private final Button buy;
	private final Button cash;

	ShareCheckListener(PortfolioItemDialog dialog, Button buy, Button cash) {
		this.dialog = dialog;
		this.buy = buy;
		this.cash = cash;
	}

	@Override
	public final void widgetSelected(SelectionEvent e) {
		if (cash != null && dialog.port != null) {
			CashButtons.bind(dialog.port, cash);
		}
	}
}

package com.portfolio;

import org.eclipse.swt.widgets.Button;

/**
 * Sets an "update the cash balance" check box of a transaction dialog from the portfolio: checked
 * as the portfolio's update-cash setting says, and usable only when the portfolio keeps cash.
 */
final class CashButtons {

	private CashButtons() {
	}

	static void bind(PortfolioController controller, Button button) {
		PortfolioModel portfolio = controller.getPortfolio();
		boolean includeCash = portfolio.getSettingIncludeCash();
		Boolean updateCash = (Boolean) portfolio.getPreference(PrefKey.PF_UPDATE_CASH).value;
		button.setSelection(includeCash && Boolean.TRUE.equals(updateCash));
		button.setEnabled(includeCash);
	}
}

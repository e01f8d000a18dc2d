/*
 * Runnable that refreshes the controller's totals table and then its prices table, when posted by
 * scheduleRefresh.
 */
package com.portfolio;

final class PortfolioRefresher implements Runnable {
	private PortfolioController3 controller;

	PortfolioRefresher(PortfolioController3 controller) {
		this.controller = controller;
	}

	public final void run() {
		controller.totalsModel.refresh();
		controller.pricesModel.refresh();
	}
}

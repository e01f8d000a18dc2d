/*
 * Runnable that gives the stored data to the controller's totals table as its new input.
 */
package com.portfolio;

final class TotalsUpdater2 implements Runnable {
	private Object data;
	private PortfolioController3 controller;

	TotalsUpdater2(PortfolioController3 controller, Object data) {
		this.controller = controller;
		this.data = data;
	}

	public final void run() {
		controller.totalsModel.setInput(data);
	}
}

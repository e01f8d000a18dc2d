package com.portfolio;

public final class PortfolioEventHandlers implements QuProvider, MenuUpdateListener {
	/**
	 * Handlers run through this dispatcher: this object, then Excel export, then PDF print.
	 * updateForMode itself does nothing.
	 */
	private MenuBuilder dispatcher = new MenuBuilder(null, (byte) 0);

	public PortfolioEventHandlers(PortfolioController3 controller) {
		dispatcher.add(this);
		dispatcher.add(new ExportToExcelAction(controller));
		dispatcher.add(new PrintToPdfAction2(controller));
	}

	public final void updateForMode() {
	}

	public final MenuBuilder getMenuBuilder() {
		return dispatcher;
	}
}

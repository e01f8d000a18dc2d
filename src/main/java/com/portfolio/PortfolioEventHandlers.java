package com.portfolio;

public final class PortfolioEventHandlers implements DispatcherProvider, ActionHandler {
	/**
	 * Handlers run through this dispatcher: this object, then Excel export, then PDF print.
	 * handleEvent itself does nothing.
	 */
	private ActionDispatcher dispatcher = new ActionDispatcher(null, (byte) 0);

	public PortfolioEventHandlers(PortfolioController3 controller) {
		dispatcher.addHandler(this);
		dispatcher.addHandler(new ExportToExcelAction(controller));
		dispatcher.addHandler(new PrintToPdfAction2(controller));
	}

	public final void handleEvent() {
	}

	public final ActionDispatcher getDispatcher() {
		return dispatcher;
	}
}

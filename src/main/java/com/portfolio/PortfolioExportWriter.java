/*
 * Routes an export to the controller's prices or totals table according to holdings.viewMode,
 * building the matching label formatter for each. HIST throws. With no default branch, any mode
 * outside the listed cases writes nothing.
 */
package com.portfolio;

import java.io.FileWriter;

final class PortfolioExportWriter implements ExportWriter2 {
	private PortfolioController3 controller;

	PortfolioExportWriter(PortfolioController3 controller) {
		this.controller = controller;
	}

	public final void writeExport(FileWriter writer, boolean showLabels, CsvOptionsBase options, PortfolioViewType viewType) {
		switch (controller.holdings.viewMode) {
			case PRICES:
			case FUNDS:
				PortfolioFormattedLabelProvider labels = new PortfolioFormattedLabelProvider(showLabels);
				controller.pricesModel.export(writer, options, viewType, labels);
				break;
			case TOTALS:
				ValueFormatter3 vf = new ValueFormatter3(controller, showLabels);
				controller.totalsModel.export(writer, options, viewType, vf);
				break;
			case HIST:
				throw new RuntimeException("Should not be viewing Transactions!");
		}
	}
}

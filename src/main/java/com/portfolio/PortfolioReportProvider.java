/*
 * Answers print-report questions by switching on holdings.viewMode. PRICES and FUNDS go to the
 * prices table and the combined settings; TOTALS goes to the totals table and the totals settings.
 * The mode is read on each call, so the three answers match only while it stays unchanged between
 * them.
 */
package com.portfolio;

import java.util.List;

final class PortfolioReportProvider implements ReportSource {
	private PortfolioController3 controller;

	PortfolioReportProvider(PortfolioController3 controller) {
		this.controller = controller;
	}

	public final ReportBuilder createPrintDocument(String report, List columns, int[] columnWidths) {
		switch (controller.holdings.viewMode) {
			case PRICES:
			case FUNDS:
				return controller.pricesModel.createReport(report, columns, columnWidths);
			case TOTALS:
				return controller.totalsModel.createSummary(report, columns, columnWidths);
			case HIST:
				throw new RuntimeException("Should not be viewing Transactions!");
		}
		return null;
	}

	public final ReportColumnSet getSettings() {
		switch (controller.holdings.viewMode) {
			case PRICES:
			case FUNDS:
				return ReportColumnSet.COMBINED_REPORT;
			case TOTALS:
				return ReportColumnSet.TOTALS_REPORT;
		}
		return ReportColumnSet.STANDARD_REPORT;
	}

	public final WatchlistType getSourceType() {
		switch (controller.holdings.viewMode) {
			case PRICES:
			case FUNDS:
				return WatchlistType.TOP_LEVEL_PORTFOLIO_COMBINED_PRICES;
			case TOTALS:
				return WatchlistType.TOP_LEVEL_PORTFOLIO_TOTALS;
		}
		// A mode outside the listed cases falls back to that mode's own page type.
		return controller.holdings.viewMode.getPageType();
	}
}

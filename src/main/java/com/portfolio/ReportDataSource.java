/*
 * Feeds printed portfolio reports from the prices tree, with fixed standard column settings and
 * the portfolio source type, and hands document building to the controller's prices tree.
 */
package com.portfolio;

import java.util.List;

/**
 * Supplies the prices tree data for printed reports.
 */
final class ReportDataSource implements ReportSource {
    private PortfolioController controller;

    ReportDataSource(PortfolioController controller) {
        this.controller = controller;
    }

    public final ReportColumnSet getSettings() {
        return ReportColumnSet.STANDARD_REPORT;
    }

    public final WatchlistType getSourceType() {
        return WatchlistType.PORTFOLIO;
    }

    /**
     * Reads the controller's tree at call time, so this needs the controller's init to have
     * created it.
     */
    public final ReportBuilder createPrintDocument(String heading, List currencyCodes, int[] baseWidths) {
        return controller.pricesTree.createReport(heading, currencyCodes, baseWidths);
    }
}

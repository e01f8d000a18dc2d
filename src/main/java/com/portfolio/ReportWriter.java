/*
 * Writes a portfolio export to an open writer, choosing the source tree by view type: both
 * transaction views go to the history tree, every other view goes to the prices tree.
 */
package com.portfolio;

import java.io.FileWriter;

/**
 * Writes the export from the prices tree or, for transactions, from the
 * history tree.
 */
final class ReportWriter implements ExportWriter2 {
    private PortfolioController controller;

    ReportWriter(PortfolioController controller) {
        this.controller = controller;
    }

    public final void writeExport(FileWriter writer, boolean formatData, CsvOptionsBase args, PortfolioViewType option) {
        if(option == PortfolioViewType.TRANSACTIONS || option == PortfolioViewType.TRANSACTIONS_IMPORTS) {
            ValueFormatter2 formatter = new ValueFormatter2(formatData);
            // Only the imports variant freezes the formatter before the history tree writes with
            // it; plain transactions keep it unfrozen.
            if(option == PortfolioViewType.TRANSACTIONS_IMPORTS) {
                formatter.freeze();
            }
            controller.historyTree.export(writer, args, option, formatter);
            return;
        }
        PortfolioFormattedLabelProvider formatter = new PortfolioFormattedLabelProvider(formatData);
        controller.pricesTree.export(writer, args, option, formatter);
    }
}

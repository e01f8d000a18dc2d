package com.portfolio;

import java.io.FileWriter;

/**
 * Writes the export from the prices tree or, for transactions, from the
 * history tree.
 */
final class ReportWriter implements ExportHandler {
    private PortfolioController controller;

    ReportWriter(PortfolioController controller) {
        this.controller = controller;
    }

    public final void writeExport(FileWriter writer, boolean formatData, ExportOptions args, PortfolioViewType option) {
        // Both transaction views export from the history tree; the imports variant freezes the
        // formatter first. Every other option exports from the prices tree.
        if(option == PortfolioViewType.TRANSACTIONS || option == PortfolioViewType.TRANSACTIONS_IMPORTS) {
            TransactionFormattedLabelProvider formatter = new TransactionFormattedLabelProvider(formatData);
            if(option == PortfolioViewType.TRANSACTIONS_IMPORTS) {
                formatter.freeze();
            }
            controller.fundamentalsTree.export(writer, args, option, formatter);
            return;
        }
        PortfolioFormattedLabelProvider formatter = new PortfolioFormattedLabelProvider(formatData);
        controller.pricesTree.export(writer, args, option, formatter);
    }
}

/*
 * Toolbar button labelled for printing to PDF whose execute delegates to the controller's
 * exportTotals; the controller given to the constructor is its only state.
 */
package com.portfolio;
import org.eclipse.jface.resource.ImageDescriptor;

public final class PrintToPdfAction2 extends ToolbarAction {

    private PortfolioController3 portfolioView;

    /**
     * Constructor.
     */
    public PrintToPdfAction2(PortfolioController3 portfolioView) {
        super(null, 1);
        this.portfolioView = portfolioView;
        setLabel("Print to PDF...");
        setTooltip("Print this Portfolio to a PDF file.");
        setIcon(ImageDescriptor.createFromImage(AppImages.getImage("printIcon16")));
    }

    @Override
    public final void execute() {
        this.portfolioView.exportTotals();
    }
}

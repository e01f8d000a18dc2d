/*
 * Toolbar button whose execute delegates to the controller's exportCombined; the controller passed
 * to the constructor is the only state it keeps.
 */
package com.portfolio;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Action that exports the portfolio to Excel.
 */
public final class ExportToExcelAction extends ToolbarAction {

    private PortfolioController3 portfolioView;

    /**
     * Constructor.
     */
    public ExportToExcelAction(PortfolioController3 portfolioView) {
        super(null, 1);
        this.portfolioView = portfolioView;
        setLabel("Export...");
        setTooltip("Export this Portfolio to Excel.");
        setIcon(ImageDescriptor.createFromImage(AppImages.getImage("exportIcon")));
    }

    @Override
    public final void execute() {
        this.portfolioView.exportCombined();
    }
}

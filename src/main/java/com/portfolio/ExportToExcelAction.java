package com.portfolio;

/**
 * Action that exports the portfolio to Excel.
 */
public final class ExportToExcelAction extends ToolbarAction {

    private ControllerHolder portfolioView;

    /**
     * Constructor.
     */
    public ExportToExcelAction(ControllerHolder portfolioView) {
        // Toolbar action whose only work is the holder's combined export.
        super(null, 1);
        this.portfolioView = portfolioView;
        setLabel("Export...");
        setTooltip("Export this Portfolio to Excel.");
        setIcon(ImageFactory.create(AppImages.getImage("exportIcon")));
    }

    @Override
    public final void execute() {
        this.portfolioView.exportCombined();
    }
}

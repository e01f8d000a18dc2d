package com.portfolio;

/**
 * Toolbar action whose only work is the holder's totals export.
 */
public final class PrintToPdfAction2 extends ToolbarAction {

    private ControllerHolder portfolioView;

    /**
     * Constructor.
     */
    public PrintToPdfAction2(ControllerHolder portfolioView) {
        super(null, 1);
        this.portfolioView = portfolioView;
        setLabel("Print to PDF...");
        setTooltip("Print this Portfolio to a PDF file.");
        setIcon(ImageFactory.create(AppImages.getImage("printIcon16")));
    }

    @Override
    public final void execute() {
        this.portfolioView.exportTotals();
    }
}

package com.portfolio;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Toggle that brings the combined fundamentals tree to the top of the totals panel's stack layout.
 */
public final class PortfolioPanelAction extends ToolbarAction {

    private PortfolioTotalsPanel view;

    public PortfolioPanelAction(PortfolioTotalsPanel view) {
        super(null, 8);
        this.view = view;
        setLabel("Combined Fundamentals");
        setIcon(ImageDescriptor.createFromImage(AppImages.getImage("fundamentalsIconTB")));
        setTooltip("Switch to the Combined Fundamentals view");
        setSelected(false);
    }

    @Override
    public final void execute() {
        // Acts only when the toggle becomes selected.
        if (isSelected()) {
            this.view.stackLayout.topControl = this.view.combinedFundsTree;
            this.view.contentComposite.layout();
            this.view.viewMode = PortfolioViewMode.FUNDS;
        }
    }
}

/*
 * Toolbar action that starts selected and, whenever it is executed while selected, tells its
 * PortfolioTotalsPanel to show the totals view; it works on the same panel type as
 * CombinedPricesViewAction.
 */
package com.portfolio;
import org.eclipse.jface.resource.ImageDescriptor;

public final class PortfolioTotalsViewAction extends ToolbarAction {

    private PortfolioTotalsPanel view;

    /**
     * Constructor.
     */
    public PortfolioTotalsViewAction(PortfolioTotalsPanel view) {
        super(null, 8);
        this.view = view;
        setLabel("Portfolio Totals");
        setIcon(ImageDescriptor.createFromImage(AppImages.getImage("portfolioTotalsIconTB")));
        setTooltip("Switch to the Portfolio Totals view");
        setSelected(true);
    }

    @Override
    public final void execute() {
        if (isSelected()) {
            this.view.showTotals();
        }
    }
}

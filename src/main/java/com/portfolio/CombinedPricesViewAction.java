/*
 * Toolbar action that switches a PortfolioTotalsPanel to its combined prices tree. It starts
 * unselected, and execute does nothing unless the action is selected. When it is selected, execute
 * raises the tree in the panel's stack layout, lays the content out again and records PRICES as
 * the view mode.
 */
package com.portfolio;
import org.eclipse.jface.resource.ImageDescriptor;

public final class CombinedPricesViewAction extends ToolbarAction {

    private PortfolioTotalsPanel view;

    /**
     * Constructor.
     */
    public CombinedPricesViewAction(PortfolioTotalsPanel view) {
        super(null, 8);
        this.view = view;
        setLabel("Combined Prices");
        setIcon(ImageDescriptor.createFromImage(AppImages.getImage("pricesIconTB")));
        setTooltip("Switch to the Combined Prices view");
        setSelected(false);
    }

    @Override
    public final void execute() {
        if (isSelected()) {
            this.view.stackLayout.topControl = this.view.combinedPricesTree;
            this.view.contentComposite.layout();
            this.view.viewMode = PortfolioViewMode.PRICES;
        }
    }
}

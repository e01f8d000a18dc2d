/*
 * Portfolio menu action that, when a target is set, asks the target, cast to PortfolioController,
 * to add a transaction for its item.
 */
package com.portfolio;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Portfolio menu: a transaction for the selected position.
 */
public final class TradeButton extends TargetedAction {
    public TradeButton() {
        super((byte) 0);
        setText("Distribution..."); //$NON-NLS-1$
        setToolTipText("Record a dividend, capital gain or return of capital of the selected position"); //$NON-NLS-1$
        setIcon(ImageDescriptor.createFromImage(AppImages.getImage("portfolioIcon"))); //$NON-NLS-1$
    }

    @Override
    public final void perform() {
        // With no target the action does nothing, so it is harmless while no position is selected.
        if (target != null) {
            ((PortfolioController) target).addTransactionFromItem();
        }
    }
}

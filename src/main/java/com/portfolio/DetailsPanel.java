/*
 * Portfolio menu action that asks its target, cast to PortfolioController, to add a cash deposit
 * or withdrawal.
 */
package com.portfolio;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Portfolio menu: a cash transaction for the portfolio.
 */
public final class DetailsPanel extends TargetedAction {
    public DetailsPanel() {
        super((byte) 0);
        setText("Cash Transaction..."); //$NON-NLS-1$
        setToolTipText("Add a cash deposit or withdrawal"); //$NON-NLS-1$
        setIcon(ImageDescriptor.createFromImage(AppImages.getImage("addIcon"))); //$NON-NLS-1$
    }

    @Override
    public final void perform() {
        // Does nothing until a target is set.
        if (target != null) {
            ((PortfolioController) target).addCashTransaction();
        }
    }
}

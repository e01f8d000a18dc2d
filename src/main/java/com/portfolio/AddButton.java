package com.portfolio;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Portfolio menu: adds a transaction (a new position) to the portfolio.
 */
public final class AddButton extends TargetedAction {
    public AddButton() {
        super((byte) 0);
        setText("New Transaction..."); //$NON-NLS-1$
        setToolTipText("Add a transaction to this Portfolio"); //$NON-NLS-1$
        setIcon(ImageDescriptor.createFromImage(AppImages.getImage("addIcon"))); //$NON-NLS-1$
    }

    @Override
    public final void perform() {
        if (target != null) {
            ((PortfolioController) target).newTransaction();
        }
    }
}

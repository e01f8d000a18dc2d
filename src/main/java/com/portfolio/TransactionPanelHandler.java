package com.portfolio;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Folder-tree context menu of a portfolio: adds a transaction to the bound portfolio.
 */
public final class TransactionPanelHandler extends TargetedAction {
    public TransactionPanelHandler() {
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

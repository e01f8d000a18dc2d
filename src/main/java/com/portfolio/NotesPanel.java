/*
 * Portfolio menu action that asks its target, a PortfolioController, to synchronize the holdings.
 */
package com.portfolio;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Portfolio menu: synchronizes the portfolio's holdings.
 */
public final class NotesPanel extends TargetedAction {
    public NotesPanel() {
        super((byte) 0);
        setText("Synchronize Portfolio..."); //$NON-NLS-1$
        setToolTipText("Synchronize the holdings of this Portfolio"); //$NON-NLS-1$
        setIcon(ImageDescriptor.createFromImage(AppImages.getImage("refreshIcon"))); //$NON-NLS-1$
    }

    @Override
    public final void perform() {
        // With no target the action does nothing; a non-null target is cast, so it must be a
        // PortfolioController.
        if (target != null) {
            ((PortfolioController) target).syncPortfolio();
        }
    }
}

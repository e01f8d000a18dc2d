package com.portfolio;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Portfolio menu: deletes the transaction selected in the history.
 */
public final class SummaryPanel extends TargetedAction {
    public SummaryPanel() {
        super((byte) 0);
        setText("Delete Transaction..."); //$NON-NLS-1$
        setToolTipText("Delete the selected transaction"); //$NON-NLS-1$
        setIcon(ImageDescriptor.createFromImage(AppImages.getImage("deleteIcon"))); //$NON-NLS-1$
    }

    @Override
    public final void perform() {
        if (target != null) {
            ((PortfolioController) target).deleteTransaction();
        }
    }
}

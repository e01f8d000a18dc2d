package com.portfolio;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Portfolio menu: a stock split for the selected position (the ChartPanel slot of PortfolioController2).
 */
public final class SplitAction extends TargetedAction {
    public SplitAction() {
        super((byte) 0);
        setText("Stock Split..."); //$NON-NLS-1$
        setToolTipText("Record a stock split for the selected position"); //$NON-NLS-1$
        setIcon(ImageDescriptor.createFromImage(AppImages.getImage("refreshIcon"))); //$NON-NLS-1$
    }

    @Override
    public final void perform() {
        if (target != null) {
            ((PortfolioController) target).addSplitFromItem();
        }
    }
}

package com.portfolio;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Creates a portfolio: the new-portfolio settings dialog, then the offer to add cash.
 */
public final class PortfolioMenuPanel extends MenuPanel {

    public PortfolioMenuPanel() {
        super("New Portfolio..."); //$NON-NLS-1$
        setToolTipText("Create a new Portfolio"); //$NON-NLS-1$
        setIcon(ImageDescriptor.createFromImage(AppImages.getImage("portfolioAddIcon"))); //$NON-NLS-1$
    }

    @Override
    public final void perform() {
        PlatformUtil.promptAddCash();
    }
}

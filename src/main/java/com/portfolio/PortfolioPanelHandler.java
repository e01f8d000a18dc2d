package com.portfolio;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Folder-tree context menu of the portfolios: creates a new portfolio.
 */
public final class PortfolioPanelHandler extends TargetedAction {
    public PortfolioPanelHandler() {
        super((byte) 0);
        setText("New Portfolio..."); //$NON-NLS-1$
        setToolTipText("Create a new Portfolio"); //$NON-NLS-1$
        setIcon(ImageDescriptor.createFromImage(AppImages.getImage("portfolioAddIcon"))); //$NON-NLS-1$
    }

    @Override
    public final void perform() {
        PlatformUtil.promptAddCash();
    }
}

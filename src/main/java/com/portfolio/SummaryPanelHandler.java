package com.portfolio;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Folder-tree context menu of a portfolio: deletes the selected portfolio (after asking).
 */
public final class SummaryPanelHandler extends TargetedAction {
    private final FolderController folder;

    public SummaryPanelHandler(final FolderController folder) {
        super((byte) 0);
        this.folder = folder;
        setText("Delete Portfolio..."); //$NON-NLS-1$
        setToolTipText("Delete this Portfolio"); //$NON-NLS-1$
        setIcon(ImageDescriptor.createFromImage(AppImages.getImage("portfolioRemoveIcon"))); //$NON-NLS-1$
    }

    @Override
    public final void perform() {
        folder.deleteSelected();
    }
}

package com.portfolio;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Deletes the portfolio selected in the folder tree, after the folder controller's confirmation.
 */
public final class FvControllerPanel extends MenuPanel {
    private final FolderController folder;

    public FvControllerPanel(FolderController folder) {
        super("Delete Portfolio..."); //$NON-NLS-1$
        this.folder = folder;
        setToolTipText("Delete this Portfolio"); //$NON-NLS-1$
        setIcon(ImageDescriptor.createFromImage(AppImages.getImage("deleteIcon"))); //$NON-NLS-1$
    }

    @Override
    public final void perform() {
        folder.deleteSelected();
    }
}

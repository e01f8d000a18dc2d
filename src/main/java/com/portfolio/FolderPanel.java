package com.portfolio;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Deletes the list selected in the folder tree, after the folder controller's confirmation.
 */
public final class FolderPanel extends MenuPanel {
    private final FolderController folder;

    public FolderPanel(FolderController folder) {
        super("Delete Watchlist..."); //$NON-NLS-1$
        this.folder = folder;
        setToolTipText("Delete this Watchlist"); //$NON-NLS-1$
        setIcon(ImageDescriptor.createFromImage(AppImages.getImage("deleteIcon"))); //$NON-NLS-1$
    }

    @Override
    public final void perform() {
        folder.deleteSelected();
    }
}

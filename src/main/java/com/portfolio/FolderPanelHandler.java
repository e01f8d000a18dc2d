package com.portfolio;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Folder-tree context menu of a watchlist: deletes the selected watchlist (after asking).
 */
public final class FolderPanelHandler extends TargetedAction {
    private final FolderController folder;

    public FolderPanelHandler(final FolderController folder) {
        super((byte) 0);
        this.folder = folder;
        setText("Delete Watchlist..."); //$NON-NLS-1$
        setToolTipText("Delete this Watchlist"); //$NON-NLS-1$
        setIcon(ImageDescriptor.createFromImage(AppImages.getImage("watchlistRemoveIcon"))); //$NON-NLS-1$
    }

    @Override
    public final void perform() {
        folder.deleteSelected();
    }
}

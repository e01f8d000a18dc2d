package com.portfolio;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

/**
 * Creates a watchlist: the settings dialog on a new list, which is saved and added to the folder
 * tree when the dialog is confirmed.
 */
public final class NewWatchlistAction extends MenuPanel {

    public NewWatchlistAction() {
        super("New Watchlist..."); //$NON-NLS-1$
        setToolTipText("Create a new Watchlist"); //$NON-NLS-1$
        setIcon(ImageDescriptor.createFromImage(AppImages.getImage("watchlistIcon"))); //$NON-NLS-1$
    }

    @Override
    public final void perform() {
        Shell shell = (Shell) Settings.getValue(PreferenceIds.UI_SHELL);
        DbSchemaMigrator db = (DbSchemaMigrator) Settings.getValue(PrefKey.APP_DBUTIL);
        Watchlist record = new Watchlist();
        record.setName(""); //$NON-NLS-1$
        record.setDescription(""); //$NON-NLS-1$
        WatchlistModel watchlist = new WatchlistModel(db, record);

        NewWatchlistDialog dialog = new NewWatchlistDialog(shell);
        dialog.setConfig(watchlist);
        if (dialog.open() == Window.OK) {
            FolderController folder = (FolderController) Settings.getValue(PreferenceIds.UI_FV_CONTROLLER);
            folder.onWatchlistCreated(watchlist);
        }
    }
}

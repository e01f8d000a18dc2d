/*
 * Reacts to a row insertion by finding the inserted row's tree item and selecting it through the
 * folder controller, which also switches the content view; removals do nothing.
 */
package com.portfolio;

import org.eclipse.swt.widgets.TreeItem;

/**
 * Redirects the calls from the underlying TreeViewWrapper.
 */
final class FolderSelectionListener implements TreeEventListener {
    
    private FolderController folder;

    FolderSelectionListener(final FolderController folder) {
        this.folder = folder;
    }

    public final void insertRow(TreeEvent e) {
        final Row node = (Row) e.getData();
        final TreeItem item = folder.findItem(node.getId(), node.getTypeName());
        folder.selectItem(item);
    }

    public final void removeRow(TreeEvent e) { }
}

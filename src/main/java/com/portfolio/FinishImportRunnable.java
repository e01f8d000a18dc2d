package com.portfolio;

/**
 * The finish import runnable.
 */
final class FinishImportRunnable implements Runnable {
    private SymbolImportTask task;

    /**
     * Create the runnable wrapper.
     * 
     * @param task The symbol import task being run.
     */
    FinishImportRunnable(final SymbolImportTask task) {
        this.task = task;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Runnable#run()
     */
    public void run() {
        // Runs once, after every symbol is added. The view is refreshed and its controls updated
        // before its row is looked up and selected.
        this.task.importer.reloadTable();
        this.task.importer.load();

        // Select the row of the view
        Row s = ((FolderController) Settings.getValue(PreferenceIds.UI_FV_CONTROLLER)).findNode(this.task.importer);
        ((FolderController) Settings.getValue(PreferenceIds.UI_FV_CONTROLLER)).selectNode(s);
    }
}

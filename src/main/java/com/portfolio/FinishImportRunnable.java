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
        this.task.importer.refreshContents();
        this.task.importer.updateControls();

        // Select the row of the view
        Row s = this.task.owner.importContext.settings.findRow(this.task.importer);
        this.task.owner.importContext.settings.selectRow(s);
    }
}

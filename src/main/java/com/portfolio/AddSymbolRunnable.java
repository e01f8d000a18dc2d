package com.portfolio;

/**
 * The runnable for adding a single symbol.
 */
final class AddSymbolRunnable implements Runnable {
    private WatchlistItem symbol;
    private SymbolImportTask task;

    /**
     * Create the runnable wrapper.
     * 
     * @param task
     *            The symbol import task being run.
     * @param symbol
     *            The symbol to add.
     */
    AddSymbolRunnable(SymbolImportTask task, WatchlistItem symbol) {
        this.task = task;
        this.symbol = symbol;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Runnable#run()
     */
    public void run() {
        // Runs on the display thread, through syncExec from SymbolImportTask, with one instance
        // per symbol.
        this.task.importer.importItem(this.symbol);
    }
}

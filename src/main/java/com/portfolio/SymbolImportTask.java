package com.portfolio;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Display;

/**
 * Wrapper for running a task to import symbols.
 */
final class SymbolImportTask implements IRunnableWithProgress {
    /**
     * The watchlist view to import symbols into.
     */
    final WatchlistView importer;
    /**
     * The import watchlist wizard to perform imports using.
     */
    final ImportWatchlistWizard owner;

    /**
     * Do symbol import operation for this task.
     * 
     * @param wizard
     *            The import watchlist wizard to import with.
     * @param importer
     *            The watchlist view to import symbols into.
     */
    SymbolImportTask(ImportWatchlistWizard wizard, WatchlistView importer) {
        this.owner = wizard;
        this.importer = importer;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.portfolio.ProgressTask#run(org.eclipse.core.runtime.IProgressMonitor
     * )
     */
    @SuppressWarnings("unchecked")
    public void run(IProgressMonitor monitor) {
        // Total work is one unit per symbol plus two. The loop reports one unit per symbol and
        // finishing reports one more. For example, 5 symbols give 7 units, with 6 reported before
        // done().
        monitor.beginTask("Importing symbols", ((ImportContext) this.owner.importContext).data.transactions.size() + 2);

        // Import the symbols
        List<WatchlistItem2> symbolList = ((ImportContext) this.owner.importContext).data.transactions;
        // Each symbol is added through a blocking syncExec, so the view receives symbols in list
        // order and progress advances only after each add completes.
        for (Iterator<WatchlistItem2> i = symbolList.iterator(); i.hasNext();) {
            WatchlistItem2 p = i.next();

            // Create the entry for the symbol
            WatchlistItem entry = this.importer.getModel().createEntry(p);

            // Import the symbol
            Display.getDefault().syncExec(new AddSymbolRunnable(this, entry));

            // Update progress
            monitor.worked(1);
        }

        // Finish the import in the view
        Display.getDefault().syncExec(new FinishImportRunnable(this));
        monitor.worked(1);
        // Saving runs on the worker thread, after the finish step has completed on the display
        // thread.
        this.importer.getModel().save();

        // Done
        monitor.done();
    }

}

package com.portfolio;

import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;

/**
 * Call-back Runnable that is executed following UI initialization;
 * it cues the TreeDataLoader.
 */
final class ChartLoader implements Runnable {
    
    private FolderController folder;

    ChartLoader(final FolderController folder) {
        this.folder = folder;
    }

    public final void run() {
        
        // BusyIndicator.showWhile runs the loader synchronously. QuoteStarter therefore starts
        // only after the controllers exist and started is set.
        final TreeDataLoader p = new TreeDataLoader(folder);
        /* Execute TreeDataLoader with the Busy Indicator */
        BusyIndicator.showWhile(Display.getDefault(), p);
        
        /* Then launch the QuoteStarter thread to begin issuing quotes. */
        final Thread t = new Thread(new QuoteStarter(folder));
        t.start();
    }
}

/*
 * Binds the node's todayTotal and overallTotal properties to the same-named properties of the
 * other object, one binding per property in the folder's viewContext. FolderController runs it
 * through Realm.runWithDefault with the display realm, and viewContext must already be set by
 * init.
 */
package com.portfolio;

import org.eclipse.core.databinding.observable.value.IObservableValue;

/**
 * Binds the today and overall totals of a tree node to its controller's data.
 */
final class TotalsUpdater implements Runnable {
    
    private Row node;
    private Object other;
    private FolderController folder;

    TotalsUpdater(FolderController folder, Row node, Object other) {
        this.folder = folder;
        this.node = node;
        this.other = other;
    }

    public final void run() {
        final IObservableValue source = Bindings.observeValue(node, "todayTotal");
        final IObservableValue target = Bindings.observeValue(other, "todayTotal");
        folder.viewContext.bindValue(source, target);
        
        final IObservableValue source2 = Bindings.observeValue(node, "overallTotal");
        final IObservableValue target2 = Bindings.observeValue(other, "overallTotal");
        folder.viewContext.bindValue(source2, target2);
    }
}

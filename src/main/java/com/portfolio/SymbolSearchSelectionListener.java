package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Forwards each item selection to the owning action's perform; the owner is fixed at construction.
 */
final class SymbolSearchSelectionListener extends SelectionAdapter {
    private SymbolSearchToolBarAction owner;

    SymbolSearchSelectionListener(SymbolSearchToolBarAction owner) {
        this.owner = owner;
    }

    @Override
    public final void widgetSelected(SelectionEvent e) {
        owner.perform();
    }
}

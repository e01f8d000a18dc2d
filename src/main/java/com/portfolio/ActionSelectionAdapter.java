/*
 * Selection handler that, each time its widget is selected, passes the owning
 * ColumnSelectorComposite's visibleTable to the static ColumnSelectorComposite.moveDown.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class ActionSelectionAdapter extends SelectionAdapter {
    private ColumnSelectorComposite owner;

    ActionSelectionAdapter(ColumnSelectorComposite colselcomp) {
        this.owner = colselcomp;
    }

    @Override
    public final void widgetSelected(SelectionEvent event) {
        ColumnSelectorComposite.moveDown(this.owner.visibleTable);
    }
}

/*
 * On any event it gets, scrolls the target table so its top visible row index equals the source
 * table's; it pairs with ScrollSyncListener for a two-way link.
 */
package com.portfolio;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;

final class ReverseScrollSyncListener implements Listener {

    ReverseScrollSyncListener(Table table, Table table1) {
        target = table;
        source = table1;
    }

    public final void handleEvent(Event event) {
        target.setTopIndex(source.getTopIndex());
    }

    private Table target;
    private Table source;
}

/*
 * On any event it gets, sets the target table's top visible row index to the source table's, so
 * the target follows the source's scrolling.
 */
package com.portfolio;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;

final class ScrollSyncListener implements Listener {

    ScrollSyncListener(Table table, Table table1) {
        target = table;
        source = table1;
    }

    public final void handleEvent(Event event) {
        target.setTopIndex(source.getTopIndex());
    }

    private Table target;
    private Table source;
}

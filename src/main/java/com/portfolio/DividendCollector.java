/*
 * Listener that appends each received DividendRecord to a public list, in arrival order.
 */
package com.portfolio;

import java.util.ArrayList;
import java.util.List;

public final class DividendCollector extends ResourceState implements DividendListener {
    public List dividends = new ArrayList();

    public DividendCollector() {
    }

    @Override
    public final void reset() {
        super.reset();
        // A new list rather than clear(), so a list taken from an earlier fetch keeps its records.
        this.dividends = new ArrayList();
    }

    public final void addDividend(DividendRecord record) {
        this.dividends.add(record);
    }

}

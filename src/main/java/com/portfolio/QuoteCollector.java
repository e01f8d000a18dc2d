/*
 * Listener that keeps each received quote in a public map keyed by symbol, replaced on every
 * reset.
 */
package com.portfolio;

import java.util.HashMap;
import java.util.Map;

public final class QuoteCollector extends ResourceState implements QuoteListener {
    public Map quotes = new HashMap();

    @Override
    public final void reset() {
        super.reset();
        // A new map replaces the old one, so a reference to quotes taken earlier keeps the
        // previous cycle's data.
        quotes = new HashMap();
    }

    public final void addQuote(QuoteData data) {
        // A later quote with the same symbol replaces the earlier one.
        quotes.put(data.getSymbol(), data);
    }
}

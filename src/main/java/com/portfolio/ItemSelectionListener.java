package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Handles menu item selection events in indicators from available indicators section.
 * 
 */
final class ItemSelectionListener extends SelectionAdapter {

    /**
     * Serialized indicator form, read by IndicatorSerializer.parseIndicator.
     */
    private String key;

    private ChartPanel3 owner;

    /**
     * Constructor to prepare the listener.
     * @param owner the owner object
     * @param key the key of the launched item
     */
    public ItemSelectionListener(ChartPanel3 owner, String key) {
        super();
        this.owner = owner;
        this.key = key;
    }

    /**
     * Adds the indicator described by the key to the owner's model.
     * @param event the event object
     */
    public final void widgetSelected(final SelectionEvent event) {
        // The key is parsed on each selection rather than at construction. Each parse result is
        // passed to addIndicator.
        owner.model.addIndicator(IndicatorSerializer.parseIndicator(key));
    }
}// ItemSelectionListener
